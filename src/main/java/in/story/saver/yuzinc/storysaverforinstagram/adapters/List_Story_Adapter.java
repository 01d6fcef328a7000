/*
 * Lists story entries, one row per entry, showing the owner's profile picture, full name and
 * username. Tapping a row starts an Intent aimed at AdminFragment, carrying the entry's user as
 * Gson JSON under "user". Tapping the story icon starts an Intent aimed at StoryFragment, carrying
 * the whole entry as JSON under "story". Each entry's display type becomes the row's view type.
 */
package in.story.saver.yuzinc.storysaverforinstagram.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.AdminFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.StoryFragment;
import in.story.saver.yuzinc.storysaverforinstagram.models.Data_Story_Model;

import java.util.ArrayList;

public class List_Story_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller shares this list, and its indexes are the positions used by binding and by both
     * click handlers.
     */
    private ArrayList<Data_Story_Model> pic_array;
    private Context ctx;

    public List_Story_Adapter(Context ctx, ArrayList<Data_Story_Model> pic_array) {
        this.pic_array = pic_array;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

       // The row is inflated against the parent without being attached, so the row layout's
       // layout_* attributes apply and RecyclerView adds the view itself.
       return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.user_story_rows,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final Data_Story_Model item_post = pic_array.get(holder.getAdapterPosition());
           // Only view type 0 is bound; any other value from getType_display leaves the row's
           // views as inflated or as recycled.
           switch (holder.getItemViewType()) {
            case 0:

                ViewHolder holder1 = (ViewHolder)holder;
                Glide.with(ctx).load(item_post.getUser().getProfile_pic_url()).into(holder1.view_image);
                // Both listeners are set again on every bind and replace the ones left by the
                // row's previous item, since rows are recycled.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ctx, AdminFragment.class);
                        // The user is read at the position captured when the row was bound, not
                        // from item_post, so the JSON holds whatever entry sits at that index when
                        // the tap happens.
                        i.putExtra("user",new Gson().toJson(pic_array.get(position).getUser()));
                        ctx.startActivity(i);
                    }
                });

                holder1.btn_stories.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ctx, StoryFragment.class);
                        // The whole Data_Story_Model is serialized here, user included, not only
                        // the user as in the row click above.
                        i.putExtra("story",new Gson().toJson(pic_array.get(position)));
                        ctx.startActivity(i);

                    }
                });
                holder1.name_full.setText(item_post.getUser().getName_full());
                holder1.name_user.setText(item_post.getUser().getUsername());
        }
    }

    @Override
    public int getItemCount() {
        return pic_array.size();
    }

    @Override
    public int getItemViewType(int position) {
        return pic_array.get(position).getType_display();
    }


    /**
     * Looks up the picture, both name texts and the story icon once for each inflated row, so
     * every later bind reuses them.
     */
    public class ViewHolder  extends  RecyclerView.ViewHolder{

        CircleImageView view_image;
        TextView name_user;
        TextView name_full;
        ImageView btn_stories;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view_image = itemView.findViewById(R.id.image);
            name_user = itemView.findViewById(R.id.text_username);
            name_full = itemView.findViewById(R.id.name_full_rtext);
            btn_stories = itemView.findViewById(R.id.image_story);



        }



    }

}
