/*
 * Shows a swipeable full-screen gallery of the image URLs taken from a JSON list of SpaceModel
 * objects passed in the launching Intent. start packs the JSON and the id of the item to open
 * first into extras. initData parses the list and keeps only entries with a non-empty image URL.
 * It feeds those URLs to a PicPagerAdapter on the ViewPager, jumps to the page whose URL belongs
 * to the requested id, and keeps a "current/total" counter in step with page changes. The adapter
 * builds one zoomable PhotoView per page and loads its image with Glide.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.json.GsonUtil;
import com.calvato.model.SpaceModel;
import com.calvato.ui.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class LookBigPicActivity extends BaseActivity {

    @BindView(R.id.vp_pic)
    ViewPager vpPic;
    @BindView(R.id.tv_indication)
    TextView indication;
    private List<String> imageUrls = new ArrayList<>();
    private List<SpaceModel> spaceModels;

    /**
     * The extra keys written here must match the ones read back in initData, and the JSON must be
     * a serialized list of SpaceModel for the parse there to yield pages.
     */
    public static void start(Context context, String json, String currentId) {
        Intent intent = new Intent(context, LookBigPicActivity.class);
        intent.putExtra("jsonData",json);
        intent.putExtra("showId",currentId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        String json = getIntent().getStringExtra("jsonData");
        String currentId = getIntent().getStringExtra("showId");
        // A null or empty extra is turned into an empty string so the parser always receives a
        // string. The null/size check after parsing guards everything that uses the list.
        if (TextUtils.isEmpty(json)){
            json = "";
        }
        String currentPic = "";
        spaceModels = GsonUtil.getInstance().fromJson(json,new TypeToken<List<SpaceModel>>(){}.getType()) ;
        if (spaceModels!=null && spaceModels.size()>0) {
            for (SpaceModel spaceModel:spaceModels){
                // Entries with an empty image URL are skipped, so page indices follow imageUrls,
                // not spaceModels. For example, models A (url), B (no url) and C (url) give two
                // pages, and C is page 2.
                if (!TextUtils.isEmpty(spaceModel.getImageUrl())){
                    imageUrls.add(spaceModel.getImageUrl());
                    if (spaceModel.getId().equals(currentId)){
                        currentPic = spaceModel.getImageUrl();
                    }
                }
            }
            final PicPagerAdapter picPagerAdapter = new PicPagerAdapter(this, imageUrls);
            vpPic.setAdapter(picPagerAdapter);
            // The start page is found by URL rather than by id, and the first page with a matching
            // URL wins, so duplicate URLs land on the earliest copy. If no id matched, currentPic
            // stays empty, no page matches, and the counter text is not set here.
            for (int i=0 ;i<imageUrls.size();i++){
                if (imageUrls.get(i).equals(currentPic)) {
                    vpPic.setCurrentItem(i);
                    indication.setText((i+1) + "/" + imageUrls.size());
                    break;
                }
            }
        }
        vpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Skips updating when the list failed to parse or was empty. position is
                // zero-based, so page 0 of 5 shows 1/5.
                if (spaceModels==null || spaceModels.size()<=0) {
                    return;
                }
                indication.setText((position+1) + "/" + imageUrls.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_big_pic;
    }



    /**
     * Pages are PhotoViews created on demand. The view itself is the key returned from
     * instantiateItem, which is why isViewFromObject compares by identity.
     */
    private class PicPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> urls;

        public PicPagerAdapter(Context context, List<String> urls){
            this.context = context;
            this.urls = urls;
        }

        /**
         * Mutates the list held by reference, which is the activity's imageUrls when built in
         * initData, so the counter's total follows it. notifyDataSetChanged makes the pager
         * re-read getCount.
         */
        public void replaceUrls(List<String> urls) {
            this.urls.clear();
            this.urls.addAll(urls);
            notifyDataSetChanged();
        }

        @Override
        public int getCount(){
            return urls.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position){
            PhotoView phv = new PhotoView(context);
            phv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // If the load or addView throws, the exception is only printed and the view is still
            // returned as the page key.
            try {
                Glide.with(context).load(urls.get(position)).into(phv);
                container.addView(phv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object){
            // object is the PhotoView returned by instantiateItem for this position, so the exact
            // page view is removed.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object){
            return view == object;
        }
    }

}
