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


    private Bitmap paint_bitmap;
    private Paint  paint_bms;
    private Paint  bm_paint;

    public CircleImageView(Context context) {
        super(context);

        Circlers_data(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Circlers_data(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Circlers_data(context, attrs, defStyleAttr);
    }

    private void Circlers_data(Context context, AttributeSet attrs, int defStyleAttr) {

        paint_bms = new Paint(Paint.ANTI_ALIAS_FLAG);

        bm_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bm_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        setWillNotDraw(false);


    }


    @Override
    public void draw(Canvas canvas) {
        Bitmap bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas Canvas_bm = new Canvas(bmp);
        super.draw(Canvas_bm);

        if (paint_bitmap == null || paint_bitmap.getWidth() != canvas.getWidth() || paint_bitmap.getHeight() != canvas.getHeight()) {
            paint_bitmap = Circlers_data(canvas.getWidth(), canvas.getHeight());
        }


        Canvas_bm.drawBitmap(paint_bitmap, 0, 0, bm_paint);




        canvas.drawBitmap(bmp, 0, 0, paint_bms);



    }

    private Bitmap Circlers_data(int width, int height) {
        // Create an empty, mutable bitmap
        Bitmap bmp = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ALPHA_8);
        // get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(bmp);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        float corner_raidus = 150.0f;

        canvas.drawRect(0, 0, (float) width, (float) height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectFG = new RectF(0, 0, (float) width, (float) height);

        canvas.drawRoundRect(rectFG, (float) corner_raidus, (float) corner_raidus, paint);
        return bmp;
    }


}
