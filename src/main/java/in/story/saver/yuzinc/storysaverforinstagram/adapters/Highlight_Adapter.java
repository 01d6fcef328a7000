/*
 * Shows highlight items as rows, each with a circular cover image and a title, and loads the cover
 * from the item's cropped image URL with Glide. Each item's display type becomes the row's view
 * type, and onBindViewHolder fills in rows only for type 0. A row tap is passed to a listener
 * along with the row's adapter position, so the caller must set that listener through
 * setClick_listener before any row can be tapped.
 */
package in.story.saver.yuzinc.storysaverforinstagram.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Click_Adapter_Listener;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.models.Item_High_Model;

import java.util.ArrayList;

public class Highlight_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, so the caller's later changes show up only after the
     * adapter is notified of them.
     */
    private ArrayList<Item_High_Model> highlights;
    private Context ctx;

    /**
     * Must be set before the first tap, because each row's click handler calls it without checking
     * it first.
     */
    Click_Adapter_Listener click_listener;


    public Highlight_Adapter(Context ctx, ArrayList<Item_High_Model> list_users) {
        this.highlights = list_users;
        this.ctx = ctx;
    }

    public void setClick_listener(Click_Adapter_Listener click_listener) {
        this.click_listener = click_listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_* attributes on the root of
        // highlight_rows are not applied.
        return new ViewHolder (LayoutInflater.from(parent.getContext())
                .inflate(R.layout.highlight_rows, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The item is read at the holder's current adapter position, not at the position argument.
        final Item_High_Model high_model = highlights.get(holder.getAdapterPosition());
        switch (holder.getItemViewType()) {
            case 0:
                ViewHolder holder1 = (ViewHolder) holder;
                // Every link in the chain from cover media to cropped image version to URL must be
                // non-null for this load to run.
                Glide.with(ctx).load(high_model.getCover_media().getCropped_image_version().getUrl()).into(holder1.view_image);
                holder1.title.setText(high_model.getTitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return highlights.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The model's display type is passed straight through, so any value other than 0 gets a
        // row that binding leaves unfilled.
        return highlights.get(position).getDisplay_type();
    }


    public class ViewHolder  extends  RecyclerView.ViewHolder{

        TextView title;
        CircleImageView view_image;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view_image = itemView.findViewById(R.id.circle_image_view);
            title = itemView.findViewById(R.id.view_title_tv);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the tap happens, so it matches the list even after
                    // earlier rows have moved.
                    click_listener.onClick(v, getAdapterPosition());

                }
            });

        }



    }

}
