/*
 * Reads two path-separated lists of AAR files from the build directory and unpacks each AAR under
 * aar/<name>. Its Java classes go to classes or test-classes, its manifest package is collected,
 * and its res directory is patched and gathered. One aapt package command then runs over all of
 * them. main drives the steps; read parses the lists, unzip extracts archives and jars, and
 * fixValues rewrites values XML before aapt reads it. The manifest, res and assets paths are
 * relative, so the step must run from the project root.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun in generate-sources: unpacks every AAR dependency, puts its classes on the
 * compile (runtime AARs) or test (test-only AARs) class path, and runs aapt over the app's and the libraries'
 * resources, making R for every package and the compiled resources (target/resources.ap_) Robolectric loads.
 * Arguments: the build directory and the framework-res.apk aapt links against.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String frameworkRes = args[1];
        // A set only for the contains test below; its paths must match those in aar-all.txt
        // exactly, or a runtime AAR's classes land in test-classes.
        Set<String> main = new LinkedHashSet<>(read(target.resolve("aar-main.txt")));
        List<String> all = read(target.resolve("aar-all.txt"));
        List<String> resDirs = new ArrayList<>();
        // Insertion-ordered set, so a package declared by several AAR manifests reaches aapt once.
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : all) {
            // E.g. .../core-1.0.aar is unpacked into target/aar/core-1.0.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(Paths.get(aar), dir);
            Path classesOut = target.resolve(main.contains(aar) ? "classes" : "test-classes");
            Path classesJar = dir.resolve("classes.jar");
            // Jar contents are extracted as loose files into the chosen class directory.
            if (Files.exists(classesJar)) unzip(classesJar, classesOut);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path jar : jars) unzip(jar, classesOut);
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute in the manifest text is taken.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // Missing or empty res directories are not passed to aapt.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                // Patches the unpacked copy in place; the AAR itself is untouched.
                fixValues(res);
                resDirs.add(res.toString());
            }
        }
        // This one package is kept out of --extra-packages even when an AAR manifest declares it.
        packages.remove("lemi.top.babybooks");
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -m with -J writes R sources under package directories in generated-sources/r, -F writes
        // the compiled resources, and -f overwrites earlier output.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-I", frameworkRes, "-S", "src/main/res"));
        // Library res dirs come after src/main/res; aapt lets an earlier -S win, so app resources
        // override library ones, and --auto-add-overlay admits resources only the libraries
        // define.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // Joined with colons, e.g. a:b, so aapt also writes an R for each library package.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build and reports the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    static List<String> read(Path file) throws IOException {
        // A missing or blank list file yields an empty list, and no AARs are processed.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        // Split on the platform path separator, ':' or ';' on Windows.
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(File.pathSeparator));
    }

    /** aapt v1 reads neither aapt2's {@code <id name>} form nor a format on a redeclared android: attr. */
    static void fixValues(Path res) throws IOException {
        // Covers values and every qualified values-* directory.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String s = Files.readString(f);
                        // E.g. <attr format="color" name="android:textColor"/> becomes <attr
                        // name="android:textColor"/>; both attribute orders are handled, and only
                        // android: names lose their format.
                        String t = s.replaceAll("<id name=", "<item type=\"id\" name=")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                                .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
                        // Unchanged files are not rewritten.
                        if (!t.equals(s)) Files.writeString(f, t);
                    }
                }
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave the target directory are skipped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Archives may omit directory entries, so each file's parent directories are
                // created here.
                Files.createDirectories(out.getParent());
                // Copies only the current entry, overwriting files from an earlier run or an
                // earlier jar.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
