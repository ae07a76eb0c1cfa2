/*
 * ViewPager adapter that builds one zoomable page per media item, loading the file at its path
 * with Glide and showing a video badge only for video items. The image and the badge on every page
 * share one click listener supplied by the caller, and each page view carries its position as a
 * tag. Returning POSITION_NONE and saving no state makes the pager rebuild its pages from items
 * after any data change.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalrevan.gallery.R;

import java.util.ArrayList;

import gallery.video.model.SuperCustomMedia;

public class GalleryPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public View.OnClickListener clickListener;
    public ArrayList<SuperCustomMedia> items;

    public GalleryPagerAdapter(Context context, ArrayList<SuperCustomMedia> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a view matches its key only
        // when they are the same object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_slide_pager, view, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

        ImageView ivVideo=  (ImageView)imageLayout.findViewById(R.id.ivVideo);
        imageView.setOnClickListener(clickListener);
        if(items.get(position).mediaType==MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        {
            ivVideo.setVisibility(View.VISIBLE);
        }
        else
        {
            ivVideo.setVisibility(View.GONE);
        }
        Glide.with(context).load(items.get(position).path).into(imageView);

        ivVideo.setOnClickListener(clickListener);
        // Adding at index 0 puts each new page first among the container's children; the pager
        // places pages by their position, not by child order.
        view.addView(imageLayout, 0);
        imageLayout.setTag(position);
        return imageLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are never kept on data changes
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is kept across a saved and restored pager.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }
}
