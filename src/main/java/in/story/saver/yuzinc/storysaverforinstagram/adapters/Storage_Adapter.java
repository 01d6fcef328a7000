/*
 * Lists files as rows, loading each file into an image with Glide beside the fixed text "Click To
 * Open". A row tap is sent to a listener set through setAdap_listner, along with the row's adapter
 * position. A long press on the image asks for confirmation, and YES deletes the file from
 * storage, removes it from the list and redraws every row.
 */
package in.story.saver.yuzinc.storysaverforinstagram.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Click_Adapter_Listener;
import in.story.saver.yuzinc.storysaverforinstagram.R;

import java.io.File;
import java.util.ArrayList;

public class Storage_Adapter extends RecyclerView.Adapter<Storage_Adapter.CustomViewHolder> {
    /**
     * Holds only the file of the row bound most recently; every bind overwrites it, and the
     * handlers read from items instead.
     */
    File mFile;
    private Context ctxs;
    Click_Adapter_Listener adap_listner;
    /**
     * This list is public and shared with the caller, and the delete handler removes entries from
     * it directly.
     */
    public ArrayList<File> items;

    public Storage_Adapter(Context ctxs, ArrayList<File> items) {
        this.items = items;
        this.ctxs = ctxs;
    }

    public void setAdap_listner(Click_Adapter_Listener adap_listner) {
        this.adap_listner = adap_listner;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.files_rows, null));
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
        mFile = this.items.get(position);
        holder.content.setText("Click To Open");
        Glide.with(ctxs).load(mFile.getAbsoluteFile()).into(holder.imageView);
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctxs);
                builder.setMessage("Are you sure you want delete this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds a File from the path string of the entry at the position
                        // captured when this row was bound.
                        File file = new File(String.valueOf(items.get(position)));
                        // Deletion is tried only if the file exists, and the result of delete() is
                        // not checked, so the entry leaves the list either way.
                        if(file.exists()) {
                            file.delete();
                        }
                        // Removing by object drops the first entry equal to the one at that
                        // position.
                        items.remove(items.get(position));
                        // A full refresh rebinds every row, which also resets the position that
                        // each row's long-press handler captured.
                        Storage_Adapter.this.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView content;

        public CustomViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.content);
            imageView = view.findViewById(R.id.image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Must be set before any row is tapped, because it is called without a check.
                    adap_listner.onClick(v, getAdapterPosition());

                }
            });
        }



    }
}
