/*
 * Adds no members; it only inherits the service access and shared calls of ApiBase.
 */
package api;

public class PlaceholderApi extends ApiBase {
}
