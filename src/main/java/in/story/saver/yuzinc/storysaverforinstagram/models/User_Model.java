package in.story.saver.yuzinc.storysaverforinstagram.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user as Gson reads it from Instagram's user JSON, passed on as JSON in the "user" and "story"
 * extras. Type 1 marks an ad row in a list of users.
 */
public class User_Model {
    long pk;
    public String username;
    @SerializedName("full_name")
    String name_full;
    String profile_pic_url;
    String profile_pic_id;
    boolean is_verified;
    int type = 0;

    public long getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getName_full() {
        return name_full;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setProfile_pic_id(String profile_pic_id) {
        this.profile_pic_id = profile_pic_id;
    }

    public boolean isIs_verified() {
        return is_verified;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
