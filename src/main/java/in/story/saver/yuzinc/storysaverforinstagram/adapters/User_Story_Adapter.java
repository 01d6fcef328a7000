/*
 * Lists users, one row each, with profile picture, full name and username, and a verified icon
 * shown only for verified accounts. Tapping a row starts an Intent aimed at AdminFragment,
 * carrying the user as Gson JSON under "user". The story icon wraps the user in a new
 * Data_Story_Model and sends it under "story", which is the same key and type that
 * List_Story_Adapter sends. Each user's getType value becomes the row's view type.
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
import in.story.saver.yuzinc.storysaverforinstagram.models.User_Model;

import java.util.ArrayList;

public class User_Story_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are User_Model entries, the same user model that is passed on to the story screen.
     */
    private ArrayList<User_Model> list_users;

    private Context ctxs;


    public User_Story_Adapter(Context ctxs, ArrayList<User_Model> list_users) {
        this.list_users = list_users;
        this.ctxs = ctxs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The row is inflated against the parent without being attached, so the layout_*
            // attributes of user_serch_rows apply.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_serch_rows, parent, false));
        }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  final int position) {
        final User_Model item_post = list_users.get(holder.getAdapterPosition());
        // A row with a type other than 0 is still created, but it falls through this switch
        // without being bound.
        switch (holder.getItemViewType()) {

            case 0: {
                ViewHolder holder1 = (ViewHolder) holder;
                Glide.with(ctxs).load(item_post.getProfile_pic_url()).into(holder1.view_image);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ctxs, AdminFragment.class);
                        // The user is read at the position captured at bind time, so the JSON
                        // matches this row only while the list has not changed since binding.
                        i.putExtra("user",new Gson().toJson(list_users.get(position)));
                        ctxs.startActivity(i);
                    }
                });

                holder1.btn_story.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ctxs, StoryFragment.class);
                        // The wrapper's id is set to the user's pk and its user to this user, so
                        // the story screen gets the same shape it gets from List_Story_Adapter.
                        Data_Story_Model dta = new Data_Story_Model();
                        dta.setId(item_post.getPk());
                        dta.setUser(item_post);
                        i.putExtra("story",new Gson().toJson( dta));
                        ctxs.startActivity(i);
                    }
                });

                // Both branches are needed, because a recycled row keeps whatever icon visibility
                // was set for its previous user.
                if(item_post.isIs_verified()) {
                    holder1.icon_verified.setVisibility(View.VISIBLE);
                }
                else {
                    holder1.icon_verified.setVisibility(View.GONE);
                }
               holder1.full_name.setText(item_post.getName_full());
                holder1.name_user.setText(item_post.getUsername());

            }
        }
    }

    @Override
    public int getItemCount() {
        return list_users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list_users.get(position).getType();
    }



    public class ViewHolder  extends  RecyclerView.ViewHolder{

        CircleImageView view_image;
        ImageView icon_verified;
        TextView name_user;
        TextView full_name;
        ImageView btn_story;
        TextView time_text;


        /**
         * The constructor is private, but the enclosing adapter can still call it because Java
         * lets an outer class reach an inner class's private members.
         */
        private ViewHolder(View itemView) {
            super(itemView);

            view_image = itemView.findViewById(R.id.image);
            icon_verified = itemView.findViewById(R.id.safe_icon);

            name_user = itemView.findViewById(R.id.text_username);
            full_name = itemView.findViewById(R.id.name_full_rtext);
            btn_story = itemView.findViewById(R.id.image_story);





        }



    }

}
