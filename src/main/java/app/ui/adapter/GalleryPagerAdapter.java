package app.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.dalrevan.gallery.R;

import java.util.ArrayList;

import gallery.video.model.SuperCustomMedia;

public class GalleryPagerAdapter extends b.e0.a.a_2 {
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
    public int a() {
        return items.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object a(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_slide_pager, view, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

        ImageView ivVideo=  (ImageView)imageLayout.findViewById(R.id.ivVideo);
        imageView.setOnClickListener(clickListener);
        if(items.get(position).mediaType==3)
        {
            ivVideo.setVisibility(View.VISIBLE);
        }
        else
        {
            ivVideo.setVisibility(View.GONE);
        }
        d.b.a.b_2.c(context).a(items.get(position).path).a(imageView);

        ivVideo.setOnClickListener(clickListener);
        view.addView(imageLayout, 0);
        imageLayout.setTag(position);
        return imageLayout;
    }

    @Override
    public int a(Object object) {
        // pages are never kept on data changes
        return -2;
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable d() {
        return null;
    }

    @Override
    public void a(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }
}
