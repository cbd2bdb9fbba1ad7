/*
 * Binds the parsed theme list to a two-column grid of fixed-size rounded preview cards. The
 * constructor derives each card's size from the screen width, and onBindViewHolder picks a bundled
 * or placeholder picture for the card, starts a load of the theme's promotion image and wires a
 * click that opens the theme's store page. addThemesList replaces the whole list and refreshes the
 * grid.
 */
package com.telratia.keyboard.emoji.ios;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telratia.keyboard.emoji.ios.image.RoundedImageView;
import com.telratia.keyboard.emoji.ios12.R;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ThemeDataItemVo> mThemeDataItemVos = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    private LayoutInflater inflater;
    private DisplayImageOptions.Builder imageBuilder;

    EmojiAdapter(Context context) {
        this.context = context;
        // Card width is half of the screen width after three 8dp gaps, height two thirds of that;
        // at 1080px and density 3 that gives (1080 - 72) / 2 = 504px wide and 336px high.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels -
                3 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics())) / 2;
        itemHeight = itemWidth * 2 / 3;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_emoji_item, parent, false);
        // Every card is forced to the size computed in the constructor, whatever the layout file
        // declares.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        // A position past the list or a null entry leaves the recycled card unchanged.
        if (position >= mThemeDataItemVos.size() || mThemeDataItemVos.get(position) == null)
            return;
        ThemeDataItemVo itemVo = mThemeDataItemVos.get(position);
        // Four known package names get a bundled preview drawable, an empty name sets nothing, and
        // any other name gets a placeholder chosen for the position by PlaceHolderUtils.
        switch (itemVo.getPackage_name()) {
            case "com.ex1aw.telratia.keyboard.emoji.funny":
                themeViewHolder.imageView.setImageResource(R.drawable.ic_keyboard_emoji_funny_preview);
                break;
            case "com.ex1aw.telratia.keyboard.emoji.twitter":
                themeViewHolder.imageView.setImageResource(R.drawable.ic_keyboard_emoji_twitter_preview);
                break;
            case "com.ex1aw.telratia.keyboard.emoji.androidblob":
                themeViewHolder.imageView.setImageResource(R.drawable.ic_keyboard_emoji_blob_preview);
                break;
            case "com.ex1aw.telratia.keyboard.emoji.emojione":
                themeViewHolder.imageView.setImageResource(R.drawable.ic_keyboard_emoji_one_preview);
                break;
            case "":
                break;
            default:
                themeViewHolder.imageView.setImageDrawable(PlaceHolderUtils.getInstance().getPlaceHolder(context, position));
                break;
        }
        final String packageName = itemVo.getPackage_name();
        themeViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApp(context, packageName);
            }
        });
        // The promotion image load starts after the switch has set the initial picture, using the
        // shared options from getDisplayOptions.
        loadRoundImage(itemVo.getPromotion_image(), themeViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return mThemeDataItemVos.size();
    }

    /**
     * Clears before adding, so each call replaces rather than appends, and notifyDataSetChanged
     * redraws every card.
     */
    void addThemesList(ArrayList<ThemeDataItemVo> list) {
        mThemeDataItemVos.clear();
        mThemeDataItemVos.addAll(list);
        notifyDataSetChanged();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_emoji_preview);
        }
    }

    /**
     * @param imageUrl  the resource url of images
     * @param imageView images view to load rounded corner images
     */
    private void loadRoundImage(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance()
                .displayImage(imageUrl, imageView, getDisplayOptions());
    }

    /**
     * get display options to show images
     */
    private DisplayImageOptions getDisplayOptions() {
        // The builder is created once and kept; each call builds a new options object from it,
        // caching in memory, decoding as RGB_565 and using the EXACTLY scale type.
        if (imageBuilder == null) {
            imageBuilder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY);
        }

        return imageBuilder.build();
    }

    /**
     * Same store launch as in ContentActivity: the market URI first, the web page if that cannot
     * start, and a toast if neither can.
     */
    private void downloadApp(Context context, String apk_packagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apk_packagename + "&referrer=" + "utm_source%3Demoji_app%26utm_campaign%3Demoji_app<><><>"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apk_packagename + "&referrer=" + "utm_source%3Demoji_app%26utm_campaign%3Demoji_app<><><>"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
