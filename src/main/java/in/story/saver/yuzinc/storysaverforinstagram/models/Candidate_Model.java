package in.story.saver.yuzinc.storysaverforinstagram.models;

/**
 * One media candidate of Instagram's image_versions2.candidates or video_versions.
 */
public class Candidate_Model {
    String url;

    public String getUrl() {
        return url;
    }
}
