/*
 * Holds a story item's video candidates and an image wrapper with its own candidates; unassigned
 * lists read as null.
 */
package in.story.saver.yuzinc.storysaverforinstagram.models;

import java.util.List;

public class Item_Story_Model {
    List<Candidate_Model> video_versions;
    ImageVersions2 image_versions2;

    public ImageVersions2 getImage_versions2() {
        return image_versions2;
    }

    public List<Candidate_Model> getVideo_versions() {
        return video_versions;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing Item_Story_Model.
     */
    public class ImageVersions2{
        List<Candidate_Model> candidates;

        public List<Candidate_Model> getCandidates() {
            return candidates;
        }

    }
}
