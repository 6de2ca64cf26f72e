/*
 * Holds a user's data: token, phone, avatar, username, no, integral, ids, group and auth values,
 * and VIP state with its expiry time. Every field has a plain getter and setter with no checks. As
 * a Parcelable, it writes twelve values in an order unlike the field declarations, and the Parcel
 * constructor must read them back in exactly that order.
 */
package lemi.top.babybooks.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    public String token;
    public String phone;
    public String avatar;
    public String username;
    public String no;
    public long integral;
    public long id;
    public long inviter_id;
    public int auth;
    public int group;
    public long vip_exp_time; // 会员过期时间
    public boolean is_vip;

    public User() {
    }

    public int getAuth() {
        return auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGroup() {
        return group;
    }

    public long getId() {
        return id;
    }

    public long getIntegral() {
        return integral;
    }

    public long getInviter_id() {
        return inviter_id;
    }

    public String getNo() {
        return no;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public long getVip_exp_time() {
        return vip_exp_time;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public void setInviter_id(long inviter_id) {
        this.inviter_id = inviter_id;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_exp_time(long vip_exp_time) {
        this.vip_exp_time = vip_exp_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Avatar comes first and inviter_id last; a new field must go at the same position here
        // and in the Parcel constructor.
        dest.writeString(this.avatar);
        dest.writeInt(this.group);
        dest.writeString(this.no);
        dest.writeString(this.phone);
        dest.writeString(this.token);
        dest.writeString(this.username);
        dest.writeLong(this.id);
        dest.writeInt(this.auth);
        dest.writeLong(this.vip_exp_time);
        // is_vip goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.is_vip ? (byte) 1 : (byte) 0);
        dest.writeLong(this.integral);
        dest.writeLong(this.inviter_id);
    }

    /**
     * Reads in the write order above; Parcel reads carry no type tags, so a mismatched order
     * assigns wrong values without any error.
     */
    public User(Parcel in) {
        this.avatar = in.readString();
        this.group = in.readInt();
        this.no = in.readString();
        this.phone = in.readString();
        this.token = in.readString();
        this.username = in.readString();
        this.id = in.readLong();
        this.auth = in.readInt();
        this.vip_exp_time = in.readLong();
        this.is_vip = in.readByte() != 0;
        this.integral = in.readLong();
        this.inviter_id = in.readLong();
    }

    /**
     * Android calls this to rebuild User objects, or arrays of them, from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
