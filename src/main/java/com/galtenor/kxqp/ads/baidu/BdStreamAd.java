/*
 * Adapts Baidu's native CPU content feed to the app's stream interface. applyStreamAd builds a
 * NativeCPUManager and requests the current page. The SDK then calls this object back as its
 * listener, and onAdLoaded turns each IBasicCPUData into a StreamInfoBean for the NewsCallBack.
 * The raw items are appended to dataList, so clickView, expouseView and isAd can map a list
 * position back to the SDK object. loadMoreInfo requests the next page and switches later
 * deliveries to onLoadMore. The setNewsInfo methods only take effect if called before
 * applyStreamAd, and loadMoreInfo needs applyStreamAd to have run first.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.stream.bean.StreamInfoBean;
import com.galtenor.kxqp.stream.impl.NewsCallBack;
import com.galtenor.kxqp.stream.impl.NewsCallBackChild;
import com.galtenor.kxqp.stream.impl.StreamAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BdStreamAd extends StreamAd implements NativeCPUManager.CPUAdListener{

    private static final String TAG = "BdStreamAd";

    private static final boolean DEBUG = true;

    /**
     * Platform code reported to NewsCallBackChild.onStreamRequest.
     */
    private static final int plat = 3;
    
    private Context mContext;

    private NativeCPUManager nativeCPUManager;
 
    /**
     * Page requested by applyStreamAd. applyStreamAd does not reset it, so a retry after
     * loadMoreInfo asks for the current, advanced page.
     */
    private int mPageIndex = 1;

    /**
     * Stays -1 unless a setNewsInfo overload sets it; sent as the channel on every loadAd.
     */
    private int channelId = -1;

    /**
     * Passed to AdIdManager.getStreamId to choose which stream id to use.
     */
    private int requestStreamType = 0;

    private NewsCallBack mCallback;

    /**
     * Accumulates every non-empty page in arrival order and is never cleared here. The positions
     * passed to clickView, expouseView and isAd must match this concatenated order.
     */
    private List<IBasicCPUData> dataList = new ArrayList<>();

    /**
     * Counts retries scheduled by onAdError; it is never reset here.
     */
    private int mTryTime = 0;

    private final int MAX_TRY_TIME = 3;
    
    private AdsFactory rootFactory;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this object. It is used only to post delayed retries.
     */
    private Handler mHandler = new Handler(){
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public BdStreamAd(AdsFactory rootFactory) {
        super();
        this.rootFactory = rootFactory;
    }
    

    public void setNewsInfo(Context context) {
    }
    
    public void setNewsInfo(Context context, int channelId) {
        this.channelId = channelId;
    }

    /**
     * Both keys must be present, because the map values are unboxed into int fields.
     */
    public void setNewsInfo(Context context, Map<String, Integer> params) {
        if(params != null){
            channelId = params.get("channelId");
            requestStreamType = params.get("request_type");
        }
    }
    
    /**
     * False until loadMoreInfo() is first called, then true for the rest of this object's life.
     * From then on, successful loads go to onLoadMore and empty results go to onLoadMoreFailed.
     */
    private boolean loadMoreInfo;
    
    /**
     * Each call creates a new NativeCPUManager, replacing any earlier one. It sets confirm policy
     * 1 and a 30-second timeout, then loads mPageIndex. Only a NewsCallBackChild is told that a
     * request was made.
     */
    public void applyStreamAd(Context context, NewsCallBack newsCallBack) {
        if(DEBUG){
            Log.d(TAG, "applyStreamAd: ");
        }
        mContext = context;
        mCallback = newsCallBack;

        final String streamId = AdIdManager.getStreamId(mContext, 1, requestStreamType);
        if(DEBUG){
            Log.d(TAG, " streamId:"+streamId+" channelId:"+channelId);
        }

        nativeCPUManager = new NativeCPUManager(mContext, streamId, this);

        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        CPUAdRequest adRequest = builder.build();

        nativeCPUManager.setRequestParameter(adRequest);

        nativeCPUManager.setRequestTimeoutMillis(30*1000);

        nativeCPUManager.loadAd(mPageIndex,channelId, true);

        if(mCallback instanceof NewsCallBackChild){
            ((NewsCallBackChild)mCallback).onStreamRequest(plat,channelId);
        }
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {

        if(DEBUG){
            Log.d(TAG, "onAdLoaded: list.size:"+((list != null)? list.size(): null));
        }

        if(list != null && list.size() > 0){
            dataList.addAll(list);
            List<StreamInfoBean> streamInfoBeanList =new ArrayList<>();
            for(int i = 0 ; i < list.size() ;i++){
                StreamInfoBean streamInfoBean = new StreamInfoBean();

                IBasicCPUData basicCPUData = list.get(i);

                log(basicCPUData);

                String type = basicCPUData.getType();

                if(DEBUG){
                    Log.d(TAG, "onAdLoaded: i:"+i+" type:"+type);
                }

                List<String> urls;

                List<String> imgUrls = new ArrayList<>();

                String iconUrl = basicCPUData.getIconUrl();

                // For ad items, a list of 0 URLs uses the icon as imgUrl, and exactly 1 URL
                // becomes imgUrl. For 2 or more, e.g. three URLs, all three go into images and
                // imgUrl stays unset. A null list sets neither.
                if("ad".equals(type)){
                    streamInfoBean.setAd(true);
                    urls = basicCPUData.getImageUrls();
                    if(urls != null){

                        String imgUrl = "";

                        if(urls.size() == 0){
                            imgUrl = basicCPUData.getIconUrl();
                            streamInfoBean.setImgUrl(imgUrl);
                        }else if(urls.size() == 1){
                             imgUrl = urls.get(0);
                             streamInfoBean.setImgUrl(imgUrl);
                        }else{
                            imgUrls.addAll(urls);
                        }
                    }
                }else if("news".equals(type)){
                    // News items show their small images, with the icon as imgUrl.
                    urls = basicCPUData.getSmallImageUrls();
                    if(urls != null)
                        imgUrls.addAll(urls);
                    streamInfoBean.setImgUrl(iconUrl);
                }else if("image".equals(type)){

                    urls = basicCPUData.getImageUrls();
                    if(urls != null)
                        imgUrls.addAll(urls);

                    streamInfoBean.setImgUrl(iconUrl);

                } else if("video".equals(type)){
                    // The thumb URL is added even if empty, because filterImgList drops empty
                    // entries later.
                    String imgUrl = basicCPUData.getThumbUrl();
                    imgUrls.add(imgUrl);
                    streamInfoBean.setVideo(true);
                    streamInfoBean.setImgUrl(iconUrl);
                } else{
                    // For unknown types, the full image list is used when non-empty; otherwise the
                    // icon is used if it is non-empty.
                    urls = basicCPUData.getImageUrls();
                    if(urls !=null && urls.size() !=0)
                        imgUrls.addAll(urls);
                    else {
                        if(!TextUtils.isEmpty(iconUrl)){
                            imgUrls.add(iconUrl);
                        }
                    }
                }

                String adLogoUrl = basicCPUData.getAdLogoUrl();
                String title = basicCPUData.getTitle();
                String desc = basicCPUData.getDesc();
                String baiduLogoUrl = basicCPUData.getBaiduLogoUrl();

                streamInfoBean.setAdLogoUrl(adLogoUrl);
                streamInfoBean.setImages(filterImgList(imgUrls));
                streamInfoBean.setTitle(title);
                streamInfoBean.setDesc(desc);
                streamInfoBean.setPlatLogoUrl(baiduLogoUrl);
                streamInfoBean.setSource(basicCPUData.getAuthor());
                streamInfoBean.setPublishTime(basicCPUData.getUpdateTime()) ;
                streamInfoBeanList.add(streamInfoBean);
            }

            if(DEBUG){
                Log.d(TAG, "onAdLoaded: streamInfoBeanList.size:"+streamInfoBeanList.size());
            }
            if(mCallback !=null){
                // After loadMoreInfo, only a NewsCallBackChild receives the page. A plain
                // NewsCallBack gets nothing for later pages.
                if(loadMoreInfo){
                    if(mCallback != null && mCallback instanceof NewsCallBackChild){
                        if(DEBUG){
                            Log.d(TAG, "onLoadMore");
                        }
                        ((NewsCallBackChild)mCallback).onLoadMore(streamInfoBeanList);
                    }
                }else{
                    mCallback.onGetNews(streamInfoBeanList, this);
                }
            }
        }
    }

    /**
     * Copies the non-null, non-empty strings in order. For example, ["a", "", null, "b"] yields
     * ["a", "b"]; a null list yields an empty list.
     */
    private ArrayList<String> filterImgList(List<String> list) {
        ArrayList<String> resultList = new ArrayList<>();
        if(list != null){
            for (int i = 0 ; i < list.size(); i++){
                String img = list.get(i);
                if(!TextUtils.isEmpty(img)){
                    resultList.add(img);
                }
            }
        }
        return resultList;
    }

    /**
     * Exists only to give log a readable toString of an item's fields.
     */
    final class CpuDataBean {
        String type;
        String author;
        String iconUrl;
        String updateTime;
        String title;
        String desc;
        boolean top;
        int commentCounts;
        List<String> imageUrls;
        List<String> smallImageUrls;
        String adLogoUrl;
        String baiduLogoUrl;
        String thumbUrl;
        int thumbWidth;
        int thumbHeight;
        int duration;
        int downloadStatus;
        boolean downloadApp;

        @Override
        public final String toString() {
            return "Bean{" +
                    "type='" + type + '\'' +
                    ", author='" + author + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", top=" + top +
                    ", commentCounts=" + commentCounts +
                    ", imageUrl=" + imageUrls +
                    ", smallImageUrls=" + smallImageUrls +
                    ", adLogoUrl='" + adLogoUrl + '\'' +
                    ", baiduLogoUrl='" + baiduLogoUrl + '\'' +
                    ", thumbUrl='" + thumbUrl + '\'' +
                    ", thumbWidth=" + thumbWidth +
                    ", thumbHeight=" + thumbHeight +
                    ", duration=" + duration +
                    ", downloadStatus=" + downloadStatus +
                    ", downloadApp=" + downloadApp +
                    '}';
        }
    }

    /**
     * Copies every getter into a CpuDataBean. The result is printed only when DEBUG is true and is
     * then discarded.
     */
    public void log(IBasicCPUData basicCPUData){
        CpuDataBean bean = new CpuDataBean();
        bean.type = basicCPUData.getType();
        bean.author = basicCPUData.getAuthor();
        bean.iconUrl = basicCPUData.getIconUrl();
        bean.updateTime = basicCPUData.getUpdateTime();
        bean.title = basicCPUData.getTitle();
        bean.desc = basicCPUData.getDesc();
        bean.top = basicCPUData.isTop();
        bean.commentCounts = basicCPUData.getCommentCounts();
        bean.imageUrls = basicCPUData.getImageUrls();
        bean.smallImageUrls = basicCPUData.getSmallImageUrls();
        bean.adLogoUrl = basicCPUData.getAdLogoUrl();
        bean.baiduLogoUrl = basicCPUData.getBaiduLogoUrl();
        bean.thumbUrl = basicCPUData.getThumbUrl();
        bean.thumbWidth = basicCPUData.getThumbWidth();
        bean.thumbHeight = basicCPUData.getThumbHeight();
        bean.duration = basicCPUData.getDuration();
        bean.downloadStatus = basicCPUData.getDownloadStatus();
        bean.downloadApp = basicCPUData.isDownloadApp();
        if(DEBUG){
            Log.d(TAG, "log: bean = "+bean);
        }

    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        if(DEBUG){
            Log.d(TAG, "onAdError: errorMsg:"+errorMsg+" errorCode:"+errorCode);
        }

        if(mCallback != null && mCallback instanceof NewsCallBackChild) {
            if (TextUtils.isEmpty(errorMsg) && errorCode == 0) {
                ((NewsCallBackChild) mCallback).onError(this, "2");
            } else {
                ((NewsCallBackChild) mCallback).onError(this, "1");
            }
        }

        // Retry with an exponentially growing delay.
        if(mTryTime < MAX_TRY_TIME){
            // The delay is computed when the retry is posted, and mTryTime grows only after the
            // retry runs. Errors that each follow the previous retry wait 100, 200 and then 400
            // ms, and the fourth error schedules no retry.
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    applyStreamAd(mContext,mCallback);
                    mTryTime++;
                }
            }, 100 << mTryTime);
        }
    }

    @Override
    public void onNoAd(String message, int errorCode) {

        if(DEBUG){
            Log.d(TAG, "onNoAd: s:"+message+" i:"+errorCode);
        }

        if(loadMoreInfo){
            if(mCallback != null && mCallback instanceof NewsCallBackChild){
                if(DEBUG){
                    Log.d(TAG, "onLoadMore");
                }
                ((NewsCallBackChild)mCallback).onLoadMoreFailed();
            }
        }else{
            if(mCallback != null && mCallback instanceof NewsCallBackChild){
                ((NewsCallBackChild)mCallback).onError(this, "1");
            }
        }

        if(mCallback != null && mCallback instanceof NewsCallBackChild){
            ((NewsCallBackChild)mCallback).onErrorCode(String.valueOf(errorCode));
        }

    }

    @Override
    public void onAdClick() {

        if(DEBUG){
            Log.d(TAG, "onAdClick: ");
        }

    }

    @Override
    public void onAdStatusChanged(String status) {
        if(DEBUG){
            Log.d(TAG, "onAdStatusChanged: s:"+status);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        if(DEBUG){
            Log.d(TAG, "onVideoDownloadSuccess: ");
        }
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    /**
     * Positions at or past the end of dataList are ignored. The click goes to the SDK item first,
     * then the callback learns whether the item's type was "ad".
     */
    public void clickView(View view, int position) {

        if(DEBUG){
            Log.d(TAG, "clickView: position:"+position);
        }
        if(dataList != null){

            if(position >= dataList.size()){
                return ;
            }

            IBasicCPUData data = dataList.get(position);


            if(DEBUG){
                Log.d(TAG, "clickView: data:"+data.toString()+" ,view="+view);
            }


            if(data != null){
                data.handleClick(view);
            }

            boolean adClick = "ad".equals(data.getType());
            if(mCallback != null && mCallback instanceof NewsCallBackChild){

                if(DEBUG){
                    Log.d(TAG, "onClick ad");
                }

                ((NewsCallBackChild)mCallback).onClick(adClick);
            }

        }
    }

    /**
     * Reports an impression to the SDK for the item at this position; positions at or past the end
     * are ignored.
     */
    public void expouseView(View view, int position) {

        if(DEBUG){
            Log.d(TAG, "expouseView: position:"+position);
        }
        if(dataList != null) {

            if(position >= dataList.size()){
                return ;
            }

            IBasicCPUData data = dataList.get(position);

            if(DEBUG){
                Log.d(TAG, "expouseView: data:"+data.toString());
            }

            if (data != null) {
                data.onImpression(view);
            }
        }
    }
    
    /**
     * Returns true only when the position holds an item whose type is "ad"; positions at or past
     * the end give false.
     */
    public boolean isAd(int position) {


        if(DEBUG){
            Log.d(TAG, "isAd expouseView "+position);
        }


        if(dataList != null) {

            if(position >= dataList.size()){
                return false;
            }

            IBasicCPUData data = dataList.get(position);

            if(DEBUG){
                Log.d(TAG, "iBasicCPUData = "+data);
            }
            if (data != null) {
                if(DEBUG){
                    Log.d(TAG, "expouseView iBasicCPUData = "+data +", position = "+position);
                }
                return "ad".equals(data.getType());

            }
        }

        return false;
    }

    /**
     * Sets the flag even when no request has been made yet. In that case no page is loaded, but
     * the first onAdLoaded after applyStreamAd still goes to onLoadMore.
     */
    public void loadMoreInfo() {
        loadMoreInfo = true;
        if(nativeCPUManager != null) {
            if(DEBUG){
                Log.d(TAG, "loadMoreInfo: pageIndex = "+mPageIndex);
            }
            // Advances mPageIndex, then requests that page, so the first call asks for page 2.
            mPageIndex++;
            nativeCPUManager.loadAd(mPageIndex, channelId, true);
            if (mCallback != null && mCallback instanceof NewsCallBackChild) {
                ((NewsCallBackChild) mCallback).onStreamRequest(plat, channelId);
            }
        }
    }
}
