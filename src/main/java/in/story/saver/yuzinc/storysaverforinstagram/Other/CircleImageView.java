/*
 * ImageView that renders itself into an offscreen bitmap, erases that copy through a cached alpha
 * mask shaped as a rounded rectangle, and then copies the result onto the real canvas. The mask is
 * rebuilt only when the canvas size changes, and setWillNotDraw(false) keeps draw() being called.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {


    private Bitmap mask_bitmap;
    private Paint  bitmap_paint;
    private Paint  mask_paint;

    public CircleImageView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        bitmap_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mask_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mask_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        setWillNotDraw(false);


    }


    @Override
    public void draw(Canvas canvas) {
        // A new full-size bitmap is allocated on every draw, sized from the canvas rather than the
        // view.
        Bitmap bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmap_canvas = new Canvas(bmp);
        super.draw(bitmap_canvas);

        if (mask_bitmap == null || mask_bitmap.getWidth() != canvas.getWidth() || mask_bitmap.getHeight() != canvas.getHeight()) {
            mask_bitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }


        // In CLEAR mode the mask's opaque area is wiped from the offscreen copy, leaving the
        // inside of the rounded rectangle.
        bitmap_canvas.drawBitmap(mask_bitmap, 0, 0, mask_paint);




        canvas.drawBitmap(bmp, 0, 0, bitmap_paint);



    }

    /**
     * Builds an ALPHA_8 mask that starts fully opaque and is then cleared inside a rounded
     * rectangle covering the whole area, so only the corners stay opaque.
     */
    private Bitmap createMask(int width, int height) {
        // Create an empty, mutable bitmap
        Bitmap bmp = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ALPHA_8);
        // get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(bmp);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // The radius is fixed in pixels and is scaled down to fit the rectangle: a 300x300 view
        // becomes a circle, while a 600x600 view keeps a square with 150 px rounded corners.
        float corner_radius = 150.0f;

        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectFG = new RectF(0, 0, width, height);

        canvas.drawRoundRect(rectFG, corner_radius, corner_radius, paint);
        return bmp;
    }


}
