// Stand-in for the maker's image selector library (not served by any registry): a grid of the
// picked photos plus an add cell; the add cell starts the selector for a result with the loader's
// request code, and the host activity hands the result back through addPhotos.
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.wximageselector.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerGridView extends GridView {
    private final List<String> photoPaths = new ArrayList<>();
    private DefaultPhotoPickerImageLoader imageLoader;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < photoPaths.size() ? photoPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : dp(72);
            View cell;
            if (position < photoPaths.size()) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.loadImage(photoPaths.get(position), image);
                }
                cell = image;
            } else {
                TextView add = new TextView(getContext());
                add.setText("+");
                add.setTextSize(32);
                add.setGravity(Gravity.CENTER);
                add.setTextColor(Color.GRAY);
                add.setBackgroundColor(0xffeeeeee);
                cell = add;
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            return cell;
        }
    };

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setHorizontalSpacing(dp(4));
        setVerticalSpacing(dp(4));
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photoPaths.size() && imageLoader != null) {
                    Activity activity = activity();
                    activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class),
                            imageLoader.getRequestCode());
                }
            }
        });
    }

    public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public void addPhotos(ArrayList<String> paths) {
        if (paths != null) {
            photoPaths.addAll(paths);
            adapter.notifyDataSetChanged();
        }
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** Shows all rows: the grid sits inside a scrolling form. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public static abstract class DefaultPhotoPickerImageLoader {
        public abstract void loadImage(String path, ImageView imageView);

        /** The request code the selector is started with. */
        public abstract int getRequestCode();
    }
}
