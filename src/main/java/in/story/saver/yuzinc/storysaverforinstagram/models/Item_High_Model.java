/*
 * Holds one highlight entry: its title, id, owning user and cover media, where the cover media
 * leads to a cropped image version carrying a URL and pixel height and width. Callers reach the
 * cover image by chaining getCover_media then getCropped_image_version, and either link is null if
 * never assigned.
 */
package in.story.saver.yuzinc.storysaverforinstagram.models;

public class Item_High_Model {

    public String title;
    public String id;
    public User_Model user;
    public Cover_media cover_media;
    /**
     * No setter exists and the field is private, so within this class getDisplay_type returns 0
     * unless something else assigns it.
     */
    private int display_type = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User_Model getUser() {
        return user;
    }

    public void setUser(User_Model user) {
        this.user = user;
    }

    public Cover_media getCover_media() {
        return cover_media;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public static class Cover_media {
        public Cropped_image_version cropped_image_version;

        public Cropped_image_version getCropped_image_version() {
            return cropped_image_version;
        }
    }

    public static class Cropped_image_version {
        public String url;
        public int height;
        public int width;

        public String getUrl() {
            return url;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

}
