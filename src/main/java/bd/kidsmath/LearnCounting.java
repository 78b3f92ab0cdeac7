/*
 * Steps through the numbers 1 to 10. The field number holds the current one, and the next and
 * previous buttons move it within that range. show_number repaints the title and the ten slots and
 * plays the number's sound, all read from the ResourceImages tables at index number - 1.
 */
package bd.kidsmath;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Learn numbers: one number at a time, from 1 to 10, with its title picture, its count of
 * pictures in ten slots and its spoken name, all from the tables in ResourceImages.
 */
public class LearnCounting extends Activity {
    ImageView title_ImageView;
    ImageView[] count_img_array = new ImageView[10];
    int[] count_img_ids = {R.id.count_imageView1, R.id.count_imageView2, R.id.count_imageView3, R.id.count_imageView4,
            R.id.count_imageView5, R.id.count_imageView6, R.id.count_imageView7, R.id.count_imageView8,
            R.id.count_imageView9, R.id.count_imageView10};
    /**
     * Row number - 1 holds the ten slot pictures for that number; for example, number 3 reads
     * imagesForCount3.
     */
    int[][] imagesForCount = {ResourceImages.imagesForCount1, ResourceImages.imagesForCount2,
            ResourceImages.imagesForCount3, ResourceImages.imagesForCount4, ResourceImages.imagesForCount5,
            ResourceImages.imagesForCount6, ResourceImages.imagesForCount7, ResourceImages.imagesForCount8,
            ResourceImages.imagesForCount9, ResourceImages.imagesForCount10};
    /**
     * The click handlers keep this between 1 and 10, so number - 1 is always a valid index.
     */
    int number = 1;
    MediaPlayer mp_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_learn_counting);
        title_ImageView = (ImageView) findViewById(R.id.count_title_imageView);
        for (int i = 0; i < 10; i++) {
            count_img_array[i] = (ImageView) findViewById(count_img_ids[i]);
        }
        show_number();
    }

    public void show_number() {
        title_ImageView.setImageResource(ResourceImages.countTitleImages[number - 1]);
        for (int i = 0; i < 10; i++) {
            count_img_array[i].setImageResource(imagesForCount[number - 1][i]);
        }
        // The earlier clip's player is released before a new one is made, so only one player
        // exists at a time.
        if (mp_count != null) {
            mp_count.release();
        }
        mp_count = MediaPlayer.create(this, ResourceImages.count_sound[number - 1]);
        mp_count.start();
    }

    public void next_click(View v) {
        // At 10, a next tap does nothing, so nothing is repainted or replayed.
        if (number < 10) {
            number++;
            show_number();
        }
    }

    public void previous_click(View v) {
        if (number > 1) {
            number--;
            show_number();
        }
    }

    @Override
    protected void onDestroy() {
        // mp_count is set by the show_number call in onCreate, so it is non-null here.
        mp_count.release();
        super.onDestroy();
    }

    public void home_click(View v) {
        Intent it = new Intent(LearnCounting.this, LevelActivity.class);
        startActivity(it);
        finish();
    }
}
