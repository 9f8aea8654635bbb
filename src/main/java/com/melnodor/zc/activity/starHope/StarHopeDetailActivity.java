/*
 * Shows one crowdfunding project, identified by the id passed in the launching intent, as a list
 * with a header, a row per support package and a footer. The header holds the image gallery,
 * texts, progress bar and action buttons. onCreate binds the views through initView and, when an
 * id is present and the network is up, getDetail fetches the project as a StarHopeDetail. Its
 * success callback passes the object to setData, which attaches header and footer, fills the
 * views, starts the progress animation and installs the row adapter. The fields stusts, red_has,
 * supportlist, url and the share strings are written by setData and read later by click listeners.
 * The favourite button chooses post_Favorite or post_NoFavorite from red_has, and each success
 * callback flips that flag and the heart icon.
 */
package com.melnodor.zc.activity.starHope;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.R;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.activity.webView.WebViewActivity;
import com.melnodor.zc.view.CustomGallery;
import com.melnodor.zc.view.FlowIndicator;
import com.melnodor.zc.customview.GalleryAdapter;
import com.melnodor.zc.protocol.StarHopeDetailProtocol;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.StarHopeDetail;
import com.ralravia.zc.model.SupportItem;
import com.ralravia.zc.model.ZCFavCount;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbActivity for the title bar, loading dismissal, share controller and the inflater and
 * list helper used below.
 */
public class StarHopeDetailActivity extends AbActivity {

    /**
     * Intent extra key: onCreate reads the project id with it, and it is written into the intents
     * for the supporter list and comment screens so they receive the same id.
     */
    public static final String ZCId_key = "ZCId";
    /**
     * Target fill of the progress bar, taken from detail.getPercent() by truncation, e.g. 72.9
     * becomes 72; the animation thread and updateThread both stop against it.
     */
    int progessValue;
    /**
     * Gallery image URLs: an empty list from initView, replaced in setData by the list from the
     * detail.
     */
    public List<String> PlayImages;
    private CustomGallery mGallery;
    private GalleryAdapter mGalleryAdapter;
    private FlowIndicator mIndicator;
    /**
     * Shared ImageLoader instance, initialised in onCreate with a default configuration and handed
     * to GalleryAdapter.
     */
    public ImageLoader imageLoader;
    RelativeLayout layoutId_proj_more;
    ListViewAdapter mListViewAdapter;
    Context mContext;
    ListView listView;
    String ZCId;
    /**
     * Header and footer are inflated in initView but attached to listView only in setData, so
     * before a successful download the list shows neither.
     */
    View headview;
    View footerView;
    /**
     * Status text from the detail; the row click listener compares it with "已到期" to refuse opening
     * a package of an ended project.
     */
    private String stusts;

    /**
     * Share parameters copied from the detail in setData and passed to setShareUrl when the share
     * button is tapped.
     */
    String shareUrl;
    String shareTitle;
    String shareContent;
    String sharelogoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.starthopedetail_layout);
        mContext = this;

        //实例化AbHttpUtil
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setDebug(true);
        // Null when the launcher supplied no extra; the check below then skips the download and
        // the screen keeps its empty layout.
        ZCId = getIntent().getStringExtra(ZCId_key);
        // 初始化ImageLoader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mAbTitleBar.setTitleText("星梦详情");
        mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
        // initView must run before getDetail, because setData, called from the download callback,
        // uses the views bound there.
        initView();
        if (ZCId != null && !"".equals(ZCId))
        {
            // With no network only a toast is shown and no retry is scheduled, so the screen stays
            // empty until it is opened again.
            if (!AbAppUtil.isNetworkAvailable(mContext))
            {
                Toast.makeText(mContext, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
            else
            {
                getDetail();
            }
        }
    }

    RoundImage ImgId_user_icon;
    TextView txtId_Category;
    TextView txtId_title;
    TextView txtId_proDetail;

    TextView txtId_mubiaohaisheng;
    TextView txtId_baifenzhi;// 已支持
    TextView txtId_created_time;// 截止时间
    TextView txtId_created_addr;
    TextView txt_like,txt_money_has,txt_money_get;

    LinearLayout lay_btn_share;
    LinearLayout lay_btn_comment;
    LinearLayout lay_btn_like;
    LinearLayout lay_btn_support;

    TextView txt_comment_num;
    TextView txt_like_num;
    TextView txt_support_num;


    ProgressBar progressBar_id;
    /**
     * Finds the header, footer and list views, creates the empty gallery list and installs the
     * listeners that do not depend on downloaded data.
     */
    public void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        headview = inflater.inflate(R.layout.starthopedetail_list_header, null);
        footerView = inflater.inflate(R.layout.starthopedetail_list_footer, null);

        ImgId_user_icon = (RoundImage) headview.findViewById(R.id.ImgId_user_icon);
        txtId_Category = (TextView) headview.findViewById(R.id.txtId_Category);
        txtId_title = (TextView) headview.findViewById(R.id.txtId_title);
        txtId_proDetail = (TextView) headview.findViewById(R.id.txtId_proDetail);
        mGallery = (CustomGallery) headview.findViewById(R.id.home_gallery);
        mIndicator = (FlowIndicator) headview.findViewById(R.id.myView);
        layoutId_proj_more = (RelativeLayout) headview.findViewById(R.id.layoutId_proj_more);
        txt_like = (TextView) headview.findViewById(R.id.txt_like);

        txt_money_has = (TextView) headview.findViewById(R.id.txt_money_has);
        txt_money_get = (TextView) headview.findViewById(R.id.txt_money_get);

        progressBar_id = (ProgressBar) headview.findViewById(R.id.progressBar_id);

        txtId_mubiaohaisheng = (TextView) headview.findViewById(R.id.txtId_mubiaohaisheng);
        txtId_baifenzhi = (TextView) headview.findViewById(R.id.txtId_baifenzhi);// 已支持
        txtId_created_time = (TextView) headview.findViewById(R.id.txtId_created_time);// 截止时间
        txtId_created_addr = (TextView) headview.findViewById(R.id.txtId_created_addr);

        lay_btn_share = (LinearLayout) headview.findViewById(R.id.lay_btn_share);
        lay_btn_comment = (LinearLayout) headview.findViewById(R.id.lay_btn_comment);
        lay_btn_like = (LinearLayout) headview.findViewById(R.id.lay_btn_like);
        lay_btn_support = (LinearLayout) headview.findViewById(R.id.lay_btn_support);

        txt_comment_num = (TextView) headview.findViewById(R.id.txt_comment_num);
        txt_like_num = (TextView) headview.findViewById(R.id.txt_like_num);
        txt_support_num = (TextView) headview.findViewById(R.id.txt_support_num);

        // The list comes from the activity layout, while the other views come from the inflated
        // header.
        listView = (ListView) findViewById(R.id.listView);
        PlayImages = new ArrayList<String>();
        // Opens the supporter list with the current id; unlike the comment button, it does not
        // check that the id is non-empty.
        lay_btn_support.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra(ZCId_key, ZCId);
                intent.setClass(mContext, StarHopeSupportpeoListActivity.class);
                startActivity(intent);
            }
        });
        lay_btn_comment.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A missing or empty id makes the tap do nothing.
                if (ZCId != null && !ZCId.equals(""))
                {
                    Intent intent = new Intent();
                    intent.putExtra(ZCId_key, ZCId);
                    intent.setClass(mContext, StarHopeCommentActivty.class);
                    startActivity(intent);
                }
            }
        });
        // 圈动
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Keeps the indicator in step with the gallery item now selected.
                mIndicator.setSeletion(position);
            }

            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // 绑定点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id)
            {
                // ListView positions count the header as 0, the packages as 1..n and the footer as
                // n+1, so with 3 packages the footer is position 4.
                if (Config.readUserInfo().isAnonymous())
                {
                    // Anonymous users are sent to login, with request code 1, for any tap except
                    // the footer, the header included.
                    if ((supportlist.size() + 1) != position)
                    {
                        Intent intent = new Intent(StarHopeDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }

                }
                else
                {
                    if ((supportlist.size() + 1) != position)
                    {
                        // For an ended project a tap only shows a toast and opens no package
                        // screen.
                        if ("已到期".equals(stusts))
                        {
                            Toast.makeText(mContext, "众筹已经结束", Toast.LENGTH_SHORT).show();
                        }
                        else if (position > 0)
                        {
                            // position - 1 turns the list position into a supportlist index, e.g.
                            // position 2 opens the second package (index 1); the header at 0 is
                            // excluded by the check above.
                            Intent intent = new Intent();
                            SupportItem element = supportlist.get(position - 1);
                            String packageId = element.getId();
                            intent.setClass(mContext, ZhiCHilistActivity.class);
                            intent.putExtra("packageId", packageId);
                            startActivity(intent);
                        }

                    }
                    else
                    {
                        // Tapping the footer only writes to standard output.
                        System.out.println("退款说明");
                    }
                }

            }
        });
    }
    boolean red_has;
    /**
     * Fills the screen from one downloaded detail; it runs from the GET success callback once per
     * successful download.
     */
    public void setData(final StarHopeDetail detail)
    {
        // Header and footer are added before setAdapter below, which ListView requires on older
        // platform versions.
        listView.addHeaderView(headview);
        listView.addFooterView(footerView);

        PlayImages = detail.getPlayImages();
        mGalleryAdapter = new GalleryAdapter(this, PlayImages, imageLoader);
        // The indicator is sized from the adapter's count before the adapter is set on the
        // gallery.
        mIndicator.setCount(mGalleryAdapter.getCount());
        mGallery.setAdapter(mGalleryAdapter);
        ViewGroup.LayoutParams gparams = mGallery.getLayoutParams();
        // Full width, with the height following the content.
        gparams.width = ViewGroup.LayoutParams.FILL_PARENT;
        gparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mGallery.setLayoutParams(gparams);

        // 分享
        shareUrl = detail.getShareUrl();
        shareTitle = detail.getShareTitle();
        shareContent = detail.getShareContent();
        sharelogoUrl = detail.getSharePic();

        // Category text: the shop title if present, otherwise shop title and category joined by "
        // · ", otherwise the empty shop title.
        if (!TextUtils.isEmpty(detail.getShopTitle()))
        {
            txtId_Category.setText(detail.getShopTitle());
        }
        else
        {
            if (!TextUtils.isEmpty(detail.getCategory()))
            {
                txtId_Category.setText(detail.getShopTitle() + " · " + detail.getCategory());
            }
            else
            {
                txtId_Category.setText(detail.getShopTitle());
            }
        }

        // The category view ends up showing the project title, since this replaces whatever text
        // the branch above set.
        txtId_Category.setText(detail.getTitle());
        txtId_proDetail.setText(detail.getDescription());

        // The title falls back from the shop title to the category; when both are empty, the empty
        // shop title is set and the view shows nothing.
        if (!TextUtils.isEmpty(detail.getShopTitle()))
        {
            txtId_title.setText(detail.getShopTitle());

        }
        else
        {
            if (!TextUtils.isEmpty(detail.getCategory()))
            {
                txtId_title.setText(detail.getCategory());
            }
            else
            {
                txtId_title.setText(detail.getShopTitle());
            }
        }

        // Counts are concatenated into strings because TextView.setText(int) would treat the
        // number as a string resource id, e.g. 12 becomes "12".
        txt_comment_num.setText("" + detail.getCommentCount());
        txt_like_num.setText("" + detail.getFavCount());
        txt_support_num.setText("" + detail.getUserCount());
        txtId_created_time.setText(detail.getCreatedText());
        txtId_created_addr.setText("所在地 ：" + detail.getLoc());
        stusts = detail.getStatusString();
        // red_has records whether this user already favourited the project; it picks the heart
        // icon here and the add or remove request in the like listener.
        red_has = detail.isHasFavorite(); //true 有  false没有
        if(red_has)
        {
            txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myxin, 0, 0, 0);
        }
        else
        {
            txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
        }

        // Without a logo URL the view keeps its layout image; otherwise default_image shows until
        // the download finishes.
        if (!TextUtils.isEmpty(detail.getShopUserLogoUrl()))
        {
            UrlImageViewHelper.setUrlDrawable(ImgId_user_icon, detail.getShopUserLogoUrl(), R.drawable.default_image);

        }
        if (!TextUtils.isEmpty(detail.getPercentText()))
        {
            txtId_baifenzhi.setText(detail.getPercentText() + "");
        }
        // The days line needs both parts, joined as "total,remain"; if either is empty the layout
        // text stays.
        if (!TextUtils.isEmpty(detail.getRemainDateString()) && !TextUtils.isEmpty(detail.getTotalDaysString()))
        {
            txtId_mubiaohaisheng.setText(detail.getTotalDaysString() + "," + detail.getRemainDateString());
        }
        if (!TextUtils.isEmpty(detail.getHasGetMoneyText()) )
        {
            // A full-width slash is appended so the raised amount and the target, which sit in two
            // views, read as one "raised／target".
            txt_money_has.setText(detail.getHasGetMoneyText()+"／");
        }
        if (!TextUtils.isEmpty(detail.getToGetMoneyText()) )
        {
            txt_money_get.setText(detail.getToGetMoneyText());
        }
        // Truncates the percentage to an int, e.g. 45.8 becomes 45.
        progessValue=(int)detail.getPercent();

        // The bar is made determinate, 0 out of 100, before the fill animation starts.
        progressBar_id.setMax(100);
        progressBar_id.setProgress(0);
        progressBar_id.setIndeterminate(false);
        // 开启一个线程
        new Thread() {


            public void run() {
                try {
                    // mCount is a field, so the loop continues from its last value rather than 0;
                    // from 0 with target 45 it sets 0..45, 46 steps of 50 ms, about 2.3 s, and
                    // values above 100 leave the bar at its maximum.
                    while (mCount <= progessValue) {
                        // 更新进度
                        progressBar_id.setProgress(mCount++);
                        // 休眠
                        Thread.sleep(50);
                    }
                    // 当进度超过 100 时通知 Handler
                    if (mCount > 100)
                    {
                        // Only a target above 100 drives mCount past 100; the message goes to
                        // mHandler, which takes no action on it.
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e)
                {
                }
            }
        }.start();

        // 列表....

        supportlist = detail.getItems();
        // The adapter holds the same list object as supportlist, so the click listener's position
        // - 1 indexing matches the rows shown.
        mListViewAdapter = new ListViewAdapter(supportlist);
        listView.setAdapter(mListViewAdapter);
        push_in_anim(listView, mContext);


        // url is read when the link is tapped, so it opens the address from the latest setData.
        url = detail.getDetailUrl();
        layoutId_proj_more.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // WebViewActivity receives the title and URL inside a Bundle stored under the
                // "webView" extra, not as top-level extras.
                bundle.putString("titleName", "项目详情");
                bundle.putString("url", url);
                intent.putExtra("webView", bundle);
                intent.setClass(mContext, WebViewActivity.class);
                startActivity(intent);
            }
        });

        lay_btn_like.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The request sent depends on the current flag; the flag changes only in the
                // success callbacks, so after a failed request the next tap repeats the same
                // request.
                if(red_has)
                {//取消
                    post_NoFavorite(Config.readUserInfo().getUserId(), ZCId);

                }
                else
                {//添加
                    post_Favorite(Config.readUserInfo().getUserId(), ZCId);
                }
            }
        });

        lay_btn_share.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // An empty share text is replaced by "." before it is passed on; mContext is this
                // activity, so the cast succeeds.
                if (TextUtils.isEmpty(shareContent))
                {
                    ((AbActivity) mContext).setShareUrl(shareUrl, shareTitle, ".", sharelogoUrl);
                }
                else
                {
                    ((AbActivity) mContext).setShareUrl(shareUrl, shareTitle, shareContent, sharelogoUrl);
                }

                ((AbActivity) mContext).openController();

            }
        });

    }
    private AbTitleBar mAbTitleBar = null;

	/* 关于列表数据 */
    List<SupportItem> supportlist = new ArrayList<SupportItem>();

    /**
     * Row adapter for the support packages; its positions start at 0 below the header, one less
     * than the ListView positions seen by the click listener.
     */
    class ListViewAdapter extends BaseAdapter
    {
        List<SupportItem> Items = new ArrayList<SupportItem>();

        public ListViewAdapter(List<SupportItem> list)
        {
            Items = list;
        }

        @Override
        public int getCount()
        {
            // A null list from the detail gives zero rows instead of an exception.
            return Items == null ? 0 : Items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return Items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A fresh holder is made on each call but kept only when a new row is inflated;
            // recycled rows reuse the holder stored in their tag.
            ViewHolder holder = new ViewHolder();
            SupportItem element = Items.get(position);
            if (view == null)
            {
                // Inflating against the parent without attaching gives the row the parent's layout
                // parameters; the ListView attaches the row itself.
                view = mInflater.inflate(R.layout.starhope_support_item, parent, false);
                holder.imgId = (ImageView) view.findViewById(R.id.imgId);
                holder.txtId_sy = (TextView) view.findViewById(R.id.txtId_sy);
                holder.txtId_psMoney = (TextView) view.findViewById(R.id.txtId_psMoney);
                holder.txtId_Price = (TextView) view.findViewById(R.id.txtId_Price);
                holder.txtId_Content = (TextView) view.findViewById(R.id.txtId_Content);
                holder.txtId_GetBackDate = (TextView) view.findViewById(R.id.txtId_GetBackDate);
                holder.txtId_HasGetQty = (TextView) view.findViewById(R.id.txtId_HasGetQty);
                holder.layId_id_starhopeDetail = (LinearLayout) view.findViewById(R.id.layId_id_starhopeDetail);
                view.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtId_Price.setText(element.getPriceText());
            holder.txtId_Content.setText(element.getContent());
            holder.txtId_GetBackDate.setText(element.getGetBackDateString());
            holder.txtId_HasGetQty.setText(element.getHasGetQty() + "人支持");
            holder.txtId_sy.setText(element.getRemainQtyText());
            holder.txtId_psMoney.setText(element.getTransText());

            // Star levels 1 to 5 map to star_01 to star_05; any other value sets no image, so the
            // row keeps the image it already had.
            switch (element.getStar())
            {
                case 1:
                    holder.imgId.setImageResource(R.drawable.star_01);
                    break;
                case 2:
                    holder.imgId.setImageResource(R.drawable.star_02);
                    break;
                case 3:
                    holder.imgId.setImageResource(R.drawable.star_03);
                    break;
                case 4:
                    holder.imgId.setImageResource(R.drawable.star_04);
                    break;
                case 5:
                    holder.imgId.setImageResource(R.drawable.star_05);
                    break;

            }
            // Backgrounds alternate by adapter position, e.g. the first package (0) is white and
            // the second light grey.
            if (position % 2 == 0)
            {
                holder.layId_id_starhopeDetail.setBackgroundColor(Color.rgb(255, 255, 255));
            }
            else
            {
                holder.layId_id_starhopeDetail.setBackgroundColor(Color.rgb(243, 243, 243));

            }
            return view;
        }

        class ViewHolder
        {

            ImageView imgId;
            TextView txtId_sy, txtId_psMoney, txtId_Price, txtId_Content, txtId_GetBackDate, txtId_HasGetQty;
            LinearLayout layId_id_starhopeDetail;
        }

    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncation, e.g. 11 dp at density 1.5
     * gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	/* 下载内容模块 */
    AbHttpUtil mAbHttpUtil = null;

    /**
     * Requests the detail with the width and height put into the URL, the height being three
     * quarters of the width by integer division, e.g. 1080 gives 810.
     */
    public void getDetail()
    {
        //1.取得屏幕宽度和高度
        int width = MainApplication.systemWidth;
        int height = width * 3 / 4;
        // 需要注意的是下面的RequestParams主要用于在post的时候设置参数
        // 这里把相关的参数放到url中，所以不需要再设置参数
        StarHopeDetailProtocol protocol = new StarHopeDetailProtocol();
        String uri = protocol.getUri(ZCId, width + "", height + "");
        // The response body is parsed as JSON into a StarHopeDetail and handed to the success
        // callback.
        mAbHttpUtil.get(uri, new JsonObjectHttpResponseListener<StarHopeDetail>(
                StarHopeDetail.class)
        {
            @Override
            public void onSuccess(int statusCode, StarHopeDetail object, String content)
            {
                // Views are filled before the loading indicator is dismissed. Failure and error
                // callbacks dismiss it too and show a message.
                setData(object);
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t)
            {
                dismissLoading();
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorInfo error)
            {
                dismissLoading();
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Detail page address, set in setData and read by the project-detail click listener.
     */
    String url;

    /**
     * 点赞
     */
    public void post_Favorite(String userId, String objectId)// 点赞
    {

        // Sends the add-favourite POST with user id and project id as form parameters; the reply
        // carries the new favourite count.
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        params.put("objectId", objectId);
        mAbHttpUtil.post(Config.SNS_SERVER_URI + "ZC/Post_Favorite", params, new JsonObjectHttpResponseListener<ZCFavCount>(
                ZCFavCount.class)
        {
            @Override
            public void onSuccess(int statusCode, ZCFavCount object, String content)
            {
                // The count shown comes from the server reply, not from a local increment.
                txt_like_num.setText("" + object.getFavCount());
                txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myxin, 0, 0, 0);
                red_has=true;
            }

            // Failures leave the count, icon and flag unchanged.
            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t)
            {

            }

            @Override
            public void onError(ErrorInfo error)
            {

            }
        });
    }
    /**
     * 删除某个点赞
     */
    public void post_NoFavorite(String userId, String objectId)// 取消点赞
    {

        // Sends the remove-favourite POST with the same two parameters as post_Favorite.
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        params.put("objectId", objectId);
        mAbHttpUtil.post(Config.SNS_SERVER_URI + "ZC/Post_NoFavorite", params, new JsonObjectHttpResponseListener<ZCFavCount>(
                ZCFavCount.class)
        {
            @Override
            public void onSuccess(int statusCode, ZCFavCount object, String content)
            {
                // Mirrors post_Favorite: the server count replaces the shown one, and the icon and
                // flag go back to not liked.
                txt_like_num.setText("" + object.getFavCount());
                txt_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
                red_has=false;
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t)
            {

            }

            @Override
            public void onError(ErrorInfo error)
            {

            }
        });
    }
    /**
     * Step counter of the progress animation thread; setData does not reset it.
     */
    int mCount = 0;
    /**
     * Receives the message sent when the animation passes 100; it reads the what code but acts on
     * nothing.
     */
    private Handler mHandler = new Handler()
    {

        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg)
        {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };
    /**
     * Each message sets the bar to the value in arg1.
     */
    Handler BarHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            /**
             * 此处可以更新UI
             */
            progressBar_id.setProgress(msg.arg1);
            // Posting updateThread after each update queues the next step, so every message leads
            // to another run.
            BarHandler.post(updateThread);
        }

    };
    // 进度更新任务
    Runnable updateThread = new Runnable()
    {
        // Step counter kept inside the Runnable across runs; nothing here resets it.
        int i = 0;

        public void run()
        {
            System.out.println("startProgressBar/n");

            // Each run sends the current i as arg1 and then advances it, so the first run sends 0
            // and the second 1.
            Message msg = BarHandler.obtainMessage();
            msg.arg1 = i;
            i++;

            try
            {
                // The sleep blocks the thread that runs BarHandler's queue, the thread that
                // created this activity, for 20 ms per step.
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            BarHandler.sendMessage(msg);
            // Once i reaches the target or 100, e.g. target 45 after the run that sent 44, an
            // empty message whose what is i is sent and pending posts of updateThread are removed.
            if (progessValue == i || 100 ==i)
            {
                BarHandler.sendEmptyMessage(i);

                // 进度到达目标后移除待执行的任务
                BarHandler.removeCallbacks(updateThread);
            }
        }
    };

}
