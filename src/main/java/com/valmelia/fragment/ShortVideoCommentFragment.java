/*
 * Shows a video's comments in a bottom-sheet dialog as an expandable list, and lets the user like
 * top-level comments, post new comments or replies, and load further pages. onCreateView injects
 * the views, builds the adapter in initView and requests page 1 through getCommentAll. For a
 * logged-in user not yet linked to the short-video service, it also posts their profile through
 * SetToVideoUser. The send button validates through getData, then calls SetComment or
 * SetReplyComment depending on whether replyuserId is set. page and isRefresh are shared between
 * the load-more listener and getCommentAll's callback, and decide whether a response replaces or
 * extends the list.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.adapter.ExpandableItemAdapter;
import com.valmelia.bean.CommentInfo;
import com.valmelia.bean.CommentItemChildInfo;
import com.valmelia.bean.CommentItemInfo;
import com.valmelia.bean.Level0Item;
import com.valmelia.bean.Level1Item;
import com.valmelia.util.Monitor;
import com.valmelia.view.FixHeightBottomSheetDialog;
import com.valmelia.view.SoftKeyboardStateHelper;
import com.valmelia.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.StringUtils2;
import unnamed.UserPrefs;
import unnamed.EventCode;

/**
 * Implements the keyboard listener so that closing the keyboard over an empty input leaves reply
 * mode.
 */
@SuppressLint("ValidFragment")
public class ShortVideoCommentFragment extends BottomSheetDialogFragment implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
    @ViewInject(R.id.tv_comment_allNumber)
    private TextView tvAllNumber ;
    @ViewInject(R.id.iv_comment_delet)
    private ImageView ivDelet ;
    /**
     * The comment input: getData reads its text, and its hint and text are reset whenever reply
     * mode is cleared after a send.
     */
    @ViewInject(R.id.et_comment_editText)
    public EditText textView ;
    @ViewInject(R.id.tv_comment_send)
    private TextView tvSend ;
    @ViewInject(R.id.rlv_comment_recyclerview)
    private RecyclerView recyclerView ;
    @ViewInject(R.id.img_biaoqing)
    private ImageView img_biaoqing;
    /**
     * Built in initView over list, and holds Level0Item rows with Level1Item sub-items built by
     * getCommentAll.
     */
    private ExpandableItemAdapter adapter ;

    /**
     * Created in onCreate with the host activity, with this fragment registered as its listener.
     */
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    private int size;
    /**
     * Root view inflated in onCreateView and returned from it.
     */
    View view;
    //上拉加载第 page = count ( count不断++ )
    private boolean isRefresh = false;
    /**
     * Starts at 1 to match the first request, and grows by one each time a full page triggers
     * load-more. Each open of the sheet starts again at 1.
     */
    private  int page = 1 ;
    /**
     * Shown by getCommentAll's callback when a parsed response carries no comments.
     */
    public  View NoEmptView;
    /**
     * Read when onCreateView requests comments, so it should be assigned before the sheet is
     * shown; a null would be joined into the URL as the text null.
     */
    public String videoId;
    /**
     * Set to this in onCreateView, then handed to the adapter and used by the close button to
     * dismiss the sheet.
     */
    public ShortVideoCommentFragment commentFragment;
    /**
     * Filled only by initData_test.
     */
    private CommentInfo commentInfo_test;
    /**
     * Rebuilt by each getCommentAll response; null marks an unsuccessful reply or missing data,
     * and the finally block then leaves the list untouched.
     */
    private CommentInfo commentInfo;
    float dipRatio ;
    /**
     * Empty means a send posts a new comment on videoId; non-empty means it posts a reply to the
     * comment in commentId. It is reset after a successful send, and when the keyboard closes over
     * empty input.
     */
    public String replyuserId = "";
    /**
     * Target comment of a reply, read only when replyuserId is non-empty; nothing in this class
     * clears it.
     */
    public String commentId  = "";
    /**
     * Holds the trimmed input text filled by getData.
     */
    private String commentText ;
    /**
     * Shortened to 30 characters for the analytics events sent after a comment or reply.
     */
    public String videoName ;
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    /**
     * Closing the keyboard with text still in the box keeps reply mode, so the user can reopen it
     * and finish the reply; an empty box returns to plain commenting with the default hint.
     */
    @Override
    public void onSoftKeyboardClosed() {
        if (TextUtils.isEmpty(textView.getText())){
            replyuserId = ""  ;
            textView.setHint("有爱评论，说点好听的");
        }
    }

    @OnClick({2131298247, 2131296999, 2131296916})
    public void Onclick(View view){

        switch (view.getId()){
            case R.id.iv_comment_delet:
                // Any exception from hiding the keyboard is swallowed so that the dismiss below
                // still runs.
                try {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(),0) ;
                }catch (Exception e){

                }

                commentFragment.dismiss();
                break;
            case R.id.tv_comment_send:

                // getData both validates and stores the trimmed text in commentText, so it must run
                // before either send call reads commentText. Empty input gets its toast before the
                // login check.
                if (getData()){
                    //未登录
                    if (TextUtils.isEmpty(UserPrefs.getUserId(this.getActivity()))){
                        // A guest gets a dialog instead of a request, and the typed text stays in
                        // the box.
                        new MyAlertDialog(this.getActivity()).setTitleText("您还未登录，请先登录").show();
                        return;
                    }

                    // The reply target set on replyuserId and commentId decides which endpoint
                    // receives the text.
                    if (TextUtils.isEmpty(replyuserId)){
                        SetComment(UserPrefs.getUserId(getActivity()), videoId,commentText);
                    }else {
                        SetReplyComment(replyuserId,UserPrefs.getUserId(getActivity()),commentId,commentText);
                    }
                }

                break;
        }

    }


    /**
     * The keyboard helper is bound to the activity here, before any view exists, so keyboard
     * events reach this fragment once it is shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        softKeyboardStateHelper = new SoftKeyboardStateHelper(this.getActivity());
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Uses FixHeightBottomSheetDialog with a transparent style instead of the default bottom-sheet
     * dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FixHeightBottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as the fragment framework adds the view itself.
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        // Inflated without a parent so that the adapter can later attach it as its empty view.
        NoEmptView = View.inflate(getContext(),R.layout.layout_nocomment,null) ;
        // Must precede initView, which uses recyclerView and would otherwise meet null.
        ViewUtils.inject(this,view) ;
        // Stored before initView because initView hands it to the adapter.
        commentFragment = this;

        initView();
        //获取评论接口
        page = 1 ;
        isRefresh = false ;
        // Comments load before the login check, so guests can still read them.
        getCommentAll(videoId,1) ;
        //未登录
        if (TextUtils.isEmpty(UserPrefs.getUserId(this.getActivity()))){
            Toast.makeText(getActivity(),"您还未登录，请先登录",Toast.LENGTH_SHORT).show();
            return view ;
        }
        // Linking runs only while the stored flag is unset; SetToVideoUser sets that flag on a
        // successful reply, so later openings skip the request.
        if (!UserPrefs.isHaveVideoUser(this.getActivity())){
            SetToVideoUser(UserPrefs.getUserId(this.getActivity()),UserPrefs.getUserName(this.getActivity()),UserPrefs.getHeadImage(this.getActivity()));
        }
        return view;
    }

    /**
     * Wires the adapter to list, the like tap and load-more. Must run after view injection.
     */
    private void initView(){
        adapter  = new ExpandableItemAdapter(this.getActivity(),list,commentFragment) ;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Expands the initially empty data so that rows added later through setNewData are also
        // expanded by the calls there.
        adapter.expandAll();
        /**
         * 点赞
         *
         */
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like icon is handled; other child clicks fall through the switch.
                switch (view.getId()){
                    case R.id.tv_like:
                        // A guest gets a toast, and neither the view nor the data changes.
                        if (TextUtils.isEmpty(UserPrefs.getUserId(getActivity()))){
                            Toast.makeText(getActivity(),"您还没登录， 请先登录",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The row at position is cast to Level0Item, so only rows of that type may
                        // contain tv_like.
                        Level0Item level0Item= (Level0Item) adapter.getData().get(position);
                        TextView tvlike = (TextView)view.findViewById(R.id.tv_like);
                        Drawable nolike = getResources().getDrawable(R.drawable.pinglun_like_no_dark);
                        Drawable havelike = getResources().getDrawable(R.drawable.pinglun_like_yes);
                        //setCompoundDrawables 之前需要设置 bounds
                        tvlike.setCompoundDrawablePadding(10);
                        // Toggles optimistically before the server answers: a liked row with count
                        // "5" becomes "4" and unliked, an unliked row with "5" becomes "6" and
                        // liked. The icon switches in both branches.
                        boolean islike = level0Item.isLike();
                        String likesum = level0Item.getLikeNumber();
                        tvlike.setText(likesum);
                        if (islike){
                            if (!TextUtils.isEmpty(likesum)){
                                // Defaults to 1 so unparseable text still counts down to 0; the
                                // flag only flips when the count is at least 1, while the icon
                                // switches regardless.
                                int sumlike = 1 ;
                                try {
                                    sumlike = Integer.parseInt(likesum);
                                } catch (NumberFormatException e) {

                                }
                                if (sumlike>=1){
                                    sumlike = sumlike - 1 ;
                                    tvlike.setText(""+ sumlike);
                                    level0Item.setLikeNumber(""+ sumlike);
                                    level0Item.setLike(false);
                                    adapter.getData().set(position,level0Item);
                                }
                            }
                            // setCompoundDrawables uses the drawable's bounds as given, so they
                            // are set to its minimum size first.
                            nolike.setBounds(0, 0, nolike.getMinimumWidth(), nolike.getMinimumHeight());
                            tvlike.setCompoundDrawables(nolike, null, null, null);
                        }else{
                            // Defaults to 0 so an empty or unparseable count becomes "1".
                            int sumlike = 0 ;
                            try {
                                sumlike = Integer.parseInt(likesum);
                            } catch (NumberFormatException e) {

                            }
                            sumlike++ ;
                            tvlike.setText(""+ sumlike);
                            level0Item.setLikeNumber(""+ sumlike);
                            level0Item.setLike(true);
                            adapter.getData().set(position, level0Item);
                            havelike.setBounds(0, 0, havelike.getMinimumWidth(), nolike.getMinimumHeight());
                            tvlike.setCompoundDrawables(havelike, null, null, null);
                        }
                        //点赞接口
                        CommentLike(UserPrefs.getUserId(getActivity()),level0Item.commentId);
                        break;
                }
            }
        });
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more acts after a 1000 ms delay. At 20 or more items it switches to append
                // mode, advances page and requests it; fewer than 20 means the first page was not full, so
                // load-more ends. 20 matches size=20 in getCommentAll.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //当前条目  >=  每页条目
                        if (adapter.getData().size()>= 20){
                            // Append mode makes getCommentAll's callback add rows and call
                            // loadMoreComplete instead of replacing the list.
                            isRefresh = true ;
                            page = page + 1 ;
                            // Because the test uses the total row count, once a first page was
                            // full every later load-more asks for the next page.
                            getCommentAll(videoId, page) ;
                        }else {
                            adapter.loadMoreEnd();
                        }
                    }
                },1000);
            }
        },recyclerView);
        //判断是否充满屏幕
        adapter.disableLoadMoreIfNotFullPage();
    }
    /**
     * Returns false with a toast for empty or whitespace-only input. On true, commentText holds the
     * trimmed text for sending.
     */
    public boolean getData(){
        // Trimming means input of only spaces counts as empty and is rejected.
        commentText = textView.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)){
            Toast.makeText(getContext(),"评论内容不能为空",Toast.LENGTH_SHORT).show();
            return false ;
        }
        return true;
    }
    /**
     * Backing list handed to the adapter at construction; later changes go through setNewData and
     * addData in getCommentAll.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>() ;
    private List<String> mlist = new ArrayList<>() ;
    /**
     * Fills commentInfo_test with ten sample comments of two replies each; it does not touch list
     * or the adapter.
     */
    private void initData_test(){
        commentInfo_test = new CommentInfo() ;
        ArrayList<CommentItemInfo> commentItemInfos = new ArrayList<>() ;
        for (int i = 0 ; i < 10 ; i++ ){
            CommentItemInfo commentItemInfo = new CommentItemInfo() ;
            commentItemInfo.setVideoId("videoid");

            commentItemInfo.setUserName("羊咩咩");
            commentItemInfo.setUserId("userid");
            commentItemInfo.setTime("2019-8-9 12:00");
            commentItemInfo.setLikeNumber("88");
            commentItemInfo.setHeadPortrait("http://cdn.duitang.com/uploads/item/201508/30/20150830105732_nZCLV.jpeg");
            commentItemInfo.setContent("展现每一座城市的精彩");
            commentItemInfo.setCommentId("commentid");
            ArrayList<CommentItemChildInfo> childInfos = new ArrayList<>() ;
            for (int j = 0 ; j < 2 ; j++){
                CommentItemChildInfo childInfo = new CommentItemChildInfo() ;
                childInfo.setCommentId("commentid");
                childInfo.setTime("2019-8-9 12:00");
                childInfo.setHeadPortrait("http://cdn.duitang.com/uploads/item/201508/30/20150830105732_nZCLV.jpeg");
                childInfo.setContent("说的好，支持");
                childInfo.setReplyUserName("喜洋洋");
                childInfo.setReplyId("");
                childInfo.setReplyUserId("reID");
                childInfos.add(childInfo) ;
            }
            commentItemInfo.setCommentItemChildInfos(childInfos);
            commentItemInfos.add(commentItemInfo) ;
        }
        commentInfo_test.setCommentItemInfos(commentItemInfos);

    }
    /**
     * Posts userId, videoId and content as form fields to the short-video domain's add-comment
     * path; the callback toasts the server message and clears the input.
     */
    public void SetComment(String userid , String videoid ,String content ){
        String url = UserPrefs.getShortVideoDomain(this.getActivity()) + ApiConfig.commentAddPath  ;
        HttpUtils http = new HttpUtils() ;
        RequestParams params = new RequestParams() ;
        params.addBodyParameter("userId",userid);
        params.addBodyParameter("videoId",videoid);
        params.addBodyParameter("content",content);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result ;
                Logger2.log("评论发送成功：" + result );
                // An empty body still falls through to the parse below, whose JSONException lands
                // in the catch.
                if (TextUtils.isEmpty(result)){
                    if (getActivity() != null) {
                        Toast.makeText(ShortVideoCommentFragment.this.getActivity(),"返回数据异常",Toast.LENGTH_SHORT).show();
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(result) ;
                    // issuccess does not gate anything below: every parsable reply shows msg,
                    // records the event and clears the input.
                    boolean issuccess = false ;
                    if (!jsonObject.isNull("success")){
                        issuccess = jsonObject.getBoolean("success") ;
                    }
                    String msg = "" ;
                    if (!jsonObject.isNull("msg")){
                        msg = jsonObject.getString("msg") ;
                    }
                    if (getActivity() != null) {
                        Toast.makeText(ShortVideoCommentFragment.this.getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                    }
                    // The public and private count events carry the video name ellipsized to 30
                    // characters, and the private one also carries the video id.
                    CountEvent publicCountEven = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(videoName,30), null, null, null);
                    CountEvent privateCountEven = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(videoName,30),null,null,null,videoid,null);
                    Monitor.CountEvent(ShortVideoCommentFragment.this.getActivity(),EventCode.SHORTVIDEO_COMMENT.getCode() + "",publicCountEven,privateCountEven);
                    // Clearing here leaves reply mode so the next send posts a new comment.
                    replyuserId = "" ;
                    textView.setHint("有爱评论，说点好听的");
                    textView.setText("");

                }catch (JSONException e){
                    Logger2.log("评论异常3：");
                    if (getActivity() != null) {
                        Toast.makeText(ShortVideoCommentFragment.this.getActivity(),"返回数据异常",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("评论接口连接失败：s:" + s);
                if (getActivity() != null) {
                    Toast.makeText(ShortVideoCommentFragment.this.getActivity(),"评论服务器异常，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Posts replyUserId, userId, commentId and content to the reply path. A successful response is
     * not parsed: any reply clears the input and shows the awaiting-review toast.
     */
    public  void SetReplyComment(String replayId ,String userId ,String commentId  ,String content){
        String url = UserPrefs.getShortVideoDomain(this.getActivity()) + ApiConfig.replyAddPath  ;
        HttpUtils http = new HttpUtils() ;
        RequestParams params = new RequestParams() ;
        params.addBodyParameter("replyUserId",replayId);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("commentId",commentId);
        params.addBodyParameter("content",content);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result ;
                Logger2.log("回复评论发送成功：" + result );
                replyuserId = "" ;
                textView.setHint("有爱评论，说点好听的");
                textView.setText("");
                if (getActivity() != null) {
                    Toast.makeText(ShortVideoCommentFragment.this.getActivity(),"发送成功 , 等待审核",Toast.LENGTH_SHORT).show();
                }
                CountEvent publicCountEven = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(videoName,30), null, null, null);
                // Uses the videoId field, as this method takes no video parameter.
                CountEvent privateCountEven = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(videoName,30),null,null,null,videoId,null);
                Monitor.CountEvent(ShortVideoCommentFragment.this.getActivity(),EventCode.SHORTVIDEO_COMMENT.getCode() + "",publicCountEven,privateCountEven);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("回复评论接口连接失败：s:" + s);
                if (getActivity() != null) {
                    Toast.makeText(ShortVideoCommentFragment.this.getActivity(),"评论服务器异常，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //点赞
    public void CommentLike(String userid ,String commentId){
        String url = UserPrefs.getShortVideoDomain(getActivity()) + ApiConfig.commentLikePath;
        HttpUtils http= new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("userId",userid);
        params.addBodyParameter("commentId",commentId);

        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("评论点赞发送成功：" + result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log("评论点赞接口连接失败：s:" + s);
            }
        });
    }
    //得到所有评论
    public void getCommentAll(String videoId ,int page){
        String url = UserPrefs.getShortVideoDomain(getActivity()) + ApiConfig.commentGetAllPath + "videoId="+ videoId +"&userId="+UserPrefs.getUserId(getActivity())  +"&page="+ page +"&size=20";
        Logger2.log("请求获取评论接口：" + url);
        HttpUtils http = new HttpUtils() ;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result ;
                Logger2.log("获取评论成功数据：" + result );

                try{
                    JSONObject jsonObject = new JSONObject(result) ;
                    // Replaced on each response, so an earlier page's data never leaks into this
                    // one.
                    commentInfo = new CommentInfo() ;
                    String msg = "" ;
                    if (!jsonObject.isNull("msg")){
                        msg = jsonObject.getString("msg") ;
                    }
                    boolean success = false ;
                    if (!jsonObject.isNull("success")){
                        success = jsonObject.getBoolean("success") ;
                    }
                    // An unsuccessful reply nulls commentInfo, so the finally block leaves the
                    // list and header as they were.
                    if (!success){
                        Logger2.log("评论数据获取失败:" + msg);
                        commentInfo = null ;
                        return;
                    }
                    JSONObject jsonObjectData = null ;
                    if (!jsonObject.isNull("data")) {
                        jsonObjectData = jsonObject.getJSONObject("data");
                    }
                    if (jsonObjectData == null){
                        Logger2.log("评论数据为空");
                        commentInfo = null ;
                        return;
                    }

                    JSONArray content = null ;
                    if (!jsonObjectData.isNull("content")) {
                        content = jsonObjectData.getJSONArray("content");
                    }
                    // No comments sets a null item list, which makes the finally block show
                    // NoEmptView, in append mode too.
                    if (content == null || content.length() <= 0){
                        Logger2.log("评论数据长度为空");
                        commentInfo.setCommentItemInfos(null);
                        return ;
                    }

                    ArrayList<CommentItemInfo> commentItemInfos = new ArrayList<>() ;
                    for (int i = 0 ;i < content.length() ;i++){
                        JSONObject commentObject = content.getJSONObject(i) ;
                        CommentItemInfo contentInfo = new CommentItemInfo() ;
                        // Each string field falls back to "" when its key is missing or JSON null,
                        // and like falls back to false.
                        contentInfo.setCommentId(commentObject.isNull("commentId")? "" : commentObject.getString("commentId"));
                        contentInfo.setContent(commentObject.isNull("content")? "" : commentObject.getString("content"));
                        contentInfo.setHeadPortrait(commentObject.isNull("headPortrait")? "" : commentObject.getString("headPortrait"));
                        contentInfo.setLike(commentObject.isNull("like") ? false : commentObject.getBoolean("like"));
                        contentInfo.setLikeNumber(commentObject.isNull("likeNumber")? "" : commentObject.getString("likeNumber"));
                        contentInfo.setTime(commentObject.isNull("time")? "" : commentObject.getString("time"));
                        contentInfo.setUserId(commentObject.isNull("userId")? "" : commentObject.getString("userId"));
                        contentInfo.setUserName(commentObject.isNull("userName")? "" : commentObject.getString("userName"));
                        contentInfo.setVideoId(commentObject.isNull("videoId")? "" : commentObject.getString("videoId"));

                        JSONArray list = null ;
                        if (!commentObject.isNull("list")) {
                             list = commentObject.getJSONArray("list");
                        }
                        // A comment without replies keeps a null child list, which the
                        // row-building loops check before iterating.
                        if (list == null || list.length()<=0){
                            contentInfo.setCommentItemChildInfos(null);
                        }else {
                            ArrayList<CommentItemChildInfo> childInfos = new ArrayList<>() ;
                            for (int j = 0 ;j < list.length() ;j++ ){
                                JSONObject replyObject = list.getJSONObject(j) ;
                                CommentItemChildInfo itemChildInfo = new CommentItemChildInfo() ;
                                itemChildInfo.setContent(replyObject.isNull("content")? "" : replyObject.getString("content"));
                                itemChildInfo.setHeadPortrait(replyObject.isNull("headPortrait")? "" : replyObject.getString("headPortrait"));
                                itemChildInfo.setReplyId(replyObject.isNull("replyId")? "" : replyObject.getString("replyId"));
                                // The reply user id is read from the key replayUserId, spelled
                                // differently from replyUserName below.
                                itemChildInfo.setReplyUserId(replyObject.isNull("replayUserId")? "" : replyObject.getString("replayUserId"));
                                itemChildInfo.setReplyUserName(replyObject.isNull("replyUserName")? "" : replyObject.getString("replyUserName"));
                                itemChildInfo.setUserName(replyObject.isNull("userName")? "" : replyObject.getString("userName"));
                                itemChildInfo.setTime(replyObject.isNull("time")? "" : replyObject.getString("time"));
                                itemChildInfo.setCommentId(replyObject.isNull("commentId")? "" : replyObject.getString("commentId"));
                                childInfos.add(itemChildInfo) ;

                            }
                            contentInfo.setCommentItemChildInfos(childInfos);
                        }

                        commentItemInfos.add(contentInfo) ;
                    }

                    // The item list is set only after every comment has parsed, so a parse error
                    // leaves it as the new CommentInfo started.
                    commentInfo.setCommentItemInfos(commentItemInfos);

                }catch (JSONException e){
                    Logger2.log("获取评论解析异常");
                }finally {
                    if (commentInfo != null){
                        // The header counts the comments in this response only, so a second page
                        // of 7 shows "评论 7".
                        if (commentInfo.getCommentItemInfos() !=null &&commentInfo.getCommentItemInfos().size()>0 ){
                            tvAllNumber.setText("评论 " +  commentInfo.getCommentItemInfos().size());
                        }
                        if (commentInfo.getCommentItemInfos() != null){
                            ArrayList<CommentItemInfo> commentInfos = commentInfo.getCommentItemInfos() ;
                            ArrayList<MultiItemEntity> res = new ArrayList<>() ;
                            // isRefresh is false on the first page and true after load-more.
                            if (isRefresh == false){
                                //第一页数据
                                for (int i = 0 ;i < commentInfos.size() ; i++) {
                                    // Each comment becomes a Level0Item, and each of its replies a
                                    // Level1Item sub-item added under it.
                                    Level0Item lv0Item = new Level0Item(commentInfos.get(i).getUserName(), commentInfos.get(i).getContent(),
                                            commentInfos.get(i).getHeadPortrait(), commentInfos.get(i).getTime(),commentInfos.get(i).getCommentId(),commentInfos.get(i).getUserId(),commentInfos.get(i).isLike(),commentInfos.get(i).getLikeNumber());
                                    ArrayList<CommentItemChildInfo> commentItemChildInfo = commentInfos.get(i).getCommentItemChildInfos();
                                    if (commentItemChildInfo!= null){
                                        for (int j = 0 ; j < commentItemChildInfo.size() ; j++) {
                                            lv0Item.addSubItem(new Level1Item(commentItemChildInfo.get(j).getReplyUserName(),commentItemChildInfo.get(j).getUserName(), commentItemChildInfo.get(j).getContent(),
                                                    commentItemChildInfo.get(j).getHeadPortrait(), commentItemChildInfo.get(j).getTime(),commentItemChildInfo.get(j).getCommentId(),commentItemChildInfo.get(j).getReplyUserId()));
                                        }
                                    }
                                    res.add(lv0Item);
                                }
                                // Replaces all adapter rows with page 1, then expands them so
                                // replies show.
                                adapter.setNewData(res);
                                adapter.expandAll();//默认展开
                            }else {
                                //追加加载的数据
                                for (int i = 0 ;i < commentInfos.size() ; i++) {
                                    Level0Item lv0Item = new Level0Item(commentInfos.get(i).getUserName(), commentInfos.get(i).getContent(),
                                            commentInfos.get(i).getHeadPortrait(), commentInfos.get(i).getTime(),commentInfos.get(i).getCommentId(),commentInfos.get(i).getUserId(),commentInfos.get(i).isLike(),commentInfos.get(i).getLikeNumber());
                                    ArrayList<CommentItemChildInfo> commentItemChildInfo = commentInfos.get(i).getCommentItemChildInfos();
                                    if (commentItemChildInfo!= null){
                                        for (int j = 0 ; j < commentItemChildInfo.size() ; j++) {
                                            lv0Item.addSubItem(new Level1Item(commentItemChildInfo.get(j).getReplyUserName(),commentItemChildInfo.get(j).getUserName(), commentItemChildInfo.get(j).getContent(),
                                                    commentItemChildInfo.get(j).getHeadPortrait(), commentItemChildInfo.get(j).getTime(),commentItemChildInfo.get(j).getCommentId(),commentItemChildInfo.get(j).getReplyUserId()));
                                        }
                                    }
                                    res.add(lv0Item);
                                }
                                // Appends the page, ends the load-more spinner so the next request
                                // can trigger, then expands the new rows.
                                adapter.addData(res);
                                adapter.loadMoreComplete();
                                adapter.expandAll();

                            }

                        }else {
                            //为空

                            adapter.setEmptyView(NoEmptView);
                        }
                    }

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request is only logged; the list keeps what it shows.
                Logger2.log("获取评论接口获取失败 s:" + s);
            }
       });
    }

    /**
     * Posts the user's id, name and head image to the short-video user path. Only a reply with
     * success true sets the stored flag that stops onCreateView from calling again.
     */
    public void SetToVideoUser(String videouserid, String videousername  ,String videoIamge){
        String url = UserPrefs.getShortVideoDomain(this.getActivity()) + ApiConfig.userGetPath  ;
        HttpUtils http = new HttpUtils() ;
        RequestParams params = new RequestParams() ;
        params.addBodyParameter("userId",videouserid);
        params.addBodyParameter("name",videousername);
        params.addBodyParameter("headPortrait",videoIamge);
        Logger2.log("关联短视频用户post接口：" + url + ",参数userId：" + videouserid +",name:" + videousername + ",headPortrait" + videoIamge);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result ;
                Logger2.log("关联小视频用户成功：" + result);
                try{
                    JSONObject jsonObject = new JSONObject(result) ;
                    boolean success =false ;
                    if (!jsonObject.isNull("success")){
                        success = jsonObject.getBoolean("success") ;
                    }
                    if (success){
                        UserPrefs.setHaveVideoUser(ShortVideoCommentFragment.this.getActivity());
                    }

                }catch (JSONException e){
                    Logger2.log("关联小视频用户解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure is only logged, so the flag stays unset and the next opening of the
                // sheet retries.
                Logger2.log("关联小视频用户成功：s:" + s);
            }
        });

    }

}
