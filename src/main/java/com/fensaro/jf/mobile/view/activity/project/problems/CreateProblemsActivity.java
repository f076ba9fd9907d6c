/*
 * Builds and submits a problem report for one service. The user picks a source and a type from
 * fixed local lists, may pick a linked segment that the presenter fetches for the serviceId from
 * the launching intent, types a description and attaches up to three pictures from the camera or
 * gallery. Picture paths live in picPaths, which ImagesAdapter renders directly, so every change
 * to that list is followed by a notify call. Submitting with pictures runs two asynchronous rounds
 * through the presenter: first one OBS path request per picture, then one upload per picture. Only
 * after every upload has returned is the request bean filled and sent.
 */
package com.fensaro.jf.mobile.view.activity.project.problems;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetOBSPathBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OBSUploadPicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateProblemBean;
import com.fensaro.jf.mobile.present.contract.CreateProblemContract;
import com.fensaro.jf.mobile.present.request.present.CreateProblemPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.dialog.OneBtnCenterDialog;
import com.fensaro.jf.mobile.view.dialog.PhotoBottomDialog;
import com.fensaro.jf.mobile.view.dialog.ProblemsBottomDialog;
import com.fensaro.jf.mobile.view.fragment.SpecifiedServiceFragment;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.PermissionUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every tappable view in the form and as the presenter's view
 * callback, so results of requestLinkList, requestOBSPicPath, submitPic and submitProblem all come
 * back to the methods at the end of this class.
 */
public class CreateProblemsActivity extends BaseMvpActivity implements View.OnClickListener, CreateProblemContract.View {

    private ImageView title_back;
    private TextView titleTv;

    private SpecifiedServiceFragment serviceFragment;

    private LinearLayout submit;
    private ImageView addPicImg;
    private RecyclerView pics;
    /**
     * Same instance that registerPresenter hands to the base class, kept here so the form can call
     * its request methods directly.
     */
    private CreateProblemPresenter presenter;
    /**
     * One dialog reference per selector row. Its item listener is installed again each time the
     * row is tapped in onClick.
     */
    private ProblemsBottomDialog sourceDialog;
    private ProblemsBottomDialog typeDialog;
    private ProblemsBottomDialog linkDialog;
    private RelativeLayout selectSource;
    private RelativeLayout selectType;
    private RelativeLayout selectLink;

    private TextView problem_source;
    private TextView problem_type;
    private TextView problem_links;

    private ImagesAdapter imagesAdapter;

    /**
     * Reused for every submit attempt; submit() writes its fields just before sending.
     */
    private RequestCreateProblemBean createProblemBean = new RequestCreateProblemBean();
    /**
     * Scratch reference for the file entry being built in onSubmitImgSuccess.
     */
    private RequestCreateProblemBean.QuestionFile fileBean = null;
    /**
     * Holds one entry per returned upload. Its size is compared with picPaths to decide when the
     * report can be sent.
     */
    private List<RequestCreateProblemBean.QuestionFile> fileList = new ArrayList<>();
    /**
     * Local file paths of attached pictures, kept to at most three by setPicToView and
     * handleImageOnKitKat; ImagesAdapter reads this list directly.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * Scratch reference reused while initData fills the fixed lists.
     */
    private ProblemUnitBean unitBean = null;
    private List<ProblemUnitBean> sourceList = new ArrayList<>();
    /**
     * The chosen beans are set only in dialog callbacks, together with their labels, so a
     * non-empty label means the matching bean is non-null.
     */
    private ProblemUnitBean sourceBean = null;
    private List<ProblemUnitBean> typeList = new ArrayList<>();
    private ProblemUnitBean typeBean = null;
    /**
     * Filled by onGetLinkList; stays empty until the presenter answers.
     */
    private List<ProblemUnitBean> linkList = new ArrayList<>();
    private ProblemUnitBean linkBean = null;
    private TextView desc;
    private TextView fontNum;
    private String serviceId;
    /**
     * Collects OBS path results until one has arrived per picture, then drives the uploads in
     * onGetOBSPath.
     */
    private List<OBSUploadPicBean> upLoadFileList = new ArrayList<>();

    @Override
    protected BasePresenter registerPresenter() {
        presenter = new CreateProblemPresenter(mContext, this);
        return presenter;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_create_problems;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Cleared before the views are built so the count check in onGetOBSPath starts from zero.
        upLoadFileList.clear();
        initView();
        initData();
    }


    private void initView() {
        CommonUtil.setStatusBarColor(this, R.color.color_white, true);

        submit = findViewById(R.id.submit);
        addPicImg = findViewById(R.id.addPicImg);
        pics = findViewById(R.id.pics);
        title_back = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_text);
        selectSource = findViewById(R.id.selectSource);
        selectType = findViewById(R.id.selectType);
        selectLink = findViewById(R.id.selectLink);

        problem_source = findViewById(R.id.problem_source);
        problem_type = findViewById(R.id.problem_type);
        problem_links = findViewById(R.id.problem_links);
        desc = findViewById(R.id.desc);
        fontNum = findViewById(R.id.fontNum);

        submit.setOnClickListener(this);
        addPicImg.setOnClickListener(this);
        title_back.setOnClickListener(this);
        selectSource.setOnClickListener(this);
        selectType.setOnClickListener(this);
        selectLink.setOnClickListener(this);

        // Live character counter for the description. For example, typing five characters shows 5
        // in the darker 666666 color, and clearing the field shows 0 in the lighter 999999 color.
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (desc.getText().length() > 0) {
                    fontNum.setText(desc.getText().length() + "");
                    fontNum.setTextColor(mContext.getColor(R.color.color_text_666666));
                } else {
                    fontNum.setText("0");
                    fontNum.setTextColor(mContext.getColor(R.color.color_text_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imagesAdapter = new ImagesAdapter(mContext);
        // Horizontal list, so attached thumbnails sit in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pics.setLayoutManager(linearLayoutManager);
        pics.setAdapter(imagesAdapter);
        // Runs after every view is found, because the watchers it adds reference problem_source,
        // problem_type and desc.
        initSubmitBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initSubmitBack() {
        // Any change to the source, type or description text re-evaluates the submit button look.
        // The link label is not watched because the segment is optional.
        problem_source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubmitBk();
            }
        });

        problem_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubmitBk();
            }
        });

        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubmitBk();
            }
        });
    }

    /**
     * Only switches the button background as a hint. The real gate on tapping submit is isValid,
     * which checks the same three texts.
     */
    private void SubmitBk() {
        String sourceTxt=problem_source.getText().toString();
        String typeTxt=problem_type.getText().toString();
        String descTxt=desc.getText().toString();
        if (sourceTxt.equals("")||typeTxt.equals("")||descTxt.equals("")){
            submit.setBackgroundResource(R.drawable.shape_corner_bg_green_no);
        }else {
            submit.setBackgroundResource(R.drawable.shape_corner_bg_green);
        }
    }

    private void initData() {

        titleTv.setText("创建问题");

        // Each selector gets its own reference from getInstance; onClick shows them with different
        // titles and lists.
        sourceDialog = ProblemsBottomDialog.getInstance();
        typeDialog = ProblemsBottomDialog.getInstance();
        linkDialog = ProblemsBottomDialog.getInstance();
        // The ids set here are what submit() sends as strings for questionSource and questionType,
        // so renumbering them changes the values in the request.
        unitBean = new ProblemUnitBean();
        unitBean.setId(1);
        unitBean.setSegName("用户单位投诉");
        sourceList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(2);
        unitBean.setSegName("日常巡检");
        sourceList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(3);
        unitBean.setSegName("线上检查");
        sourceList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(4);
        unitBean.setSegName("专题会议");
        sourceList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(5);
        unitBean.setSegName("承建单位上报");
        sourceList.add(unitBean);

        // Type ids restart at 1 because they are a separate field in the request.
        unitBean = new ProblemUnitBean();
        unitBean.setId(1);
        unitBean.setSegName("项目逾期");
        typeList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(2);
        unitBean.setSegName("合同违约");
        typeList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(3);
        unitBean.setSegName("文档质量");
        typeList.add(unitBean);

        unitBean = new ProblemUnitBean();
        unitBean.setId(4);
        unitBean.setSegName("安全事故");
        typeList.add(unitBean);

        // serviceId must be present in the launching intent's extras. It is sent as
        // questionService and used to ask for the link list, which comes back in onGetLinkList.
        serviceId = getIntent().getExtras().getString("serviceId");
        presenter.requestLinkList(serviceId);
    }

    private void addPics() {
        showPhotoBottomDialog();
    }



    /**
     * Called only after isValid passes and, when pictures exist, after every upload has come back.
     * Source and type beans are non-null by then because their labels are only set together with
     * them.
     */
    private void submit() {
        createProblemBean.setQuestionDesc(desc.getText().toString());
        createProblemBean.setQuestionSource(sourceBean.getId() + "");
        createProblemBean.setQuestionType(typeBean.getId() + "");
        if (linkBean != null) {
            // The segment is written only when a link has been chosen, since the link is optional.
            createProblemBean.setQuestionSegment(linkBean.getId() + "");
        }
        createProblemBean.setQuestionService(serviceId);

        // An empty file list is sent as null rather than as an empty list.
        createProblemBean.setQuestionFileInfoReqDTOList(fileList.size() > 0 ? fileList : null);

        presenter.submitProblem(createProblemBean);
    }

    /**
     * Checks the visible label texts rather than the beans. The link label is not checked, so a
     * report can go out without a segment.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(problem_source.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(problem_type.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(desc.getText().toString())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addPicImg:
                addPics();
                break;
            case R.id.selectLink:
                // With no links loaded, the dialog is still shown but no listener is installed, so
                // nothing can be picked.
                if (linkList.size() > 0) {
                    linkDialog.showBottomDialog(mContext, "关联环节", linkList);
                    // The listener is set after the dialog is shown and replaced on every open.
                    // Picking an item stores both the label and the bean.
                    linkDialog.setDialogBottomListener(new ProblemsBottomDialog.DialogBottomListener() {
                        @Override
                        public void onItemClick(ProblemUnitBean bean) {
                            problem_links.setText(bean.getSegName());
                            linkBean = bean;
                        }
                    });

                } else {
                    linkDialog.showBottomDialog(mContext, "关联环节", linkList);
                }

                break;
            case R.id.selectSource:
                sourceDialog.showBottomDialog(mContext, "问题来源", sourceList);
                sourceDialog.setDialogBottomListener(new ProblemsBottomDialog.DialogBottomListener() {
                    @Override
                    public void onItemClick(ProblemUnitBean bean) {
                        problem_source.setText(bean.getSegName());
                        sourceBean = bean;
                    }
                });
                break;
            case R.id.selectType:
                typeDialog.showBottomDialog(mContext, "问题类型", typeList);
                typeDialog.setDialogBottomListener(new ProblemsBottomDialog.DialogBottomListener() {
                    @Override
                    public void onItemClick(ProblemUnitBean bean) {
                        problem_type.setText(bean.getSegName());
                        typeBean = bean;
                    }
                });
                break;
            case R.id.submit:
                if (isValid()) {
                    // Pictures are uploaded before the report. Both result lists are cleared so
                    // counts from an earlier attempt cannot satisfy the completion checks. Then
                    // one OBS path request goes out per picture, and the chain continues in
                    // onGetOBSPath. picPaths must stay unchanged until the report is sent, because
                    // both checks compare against its size.
                    if (picPaths.size() > 0) {
                        upLoadFileList.clear();
                        fileList.clear();
                        for (int i = 0; i < picPaths.size(); i++) {
                            presenter.requestOBSPicPath(picPaths.get(i));
                        }
                    } else {

                        submit();
                    }
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
        // Every click, whatever its branch, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Owns no data of its own: it renders the enclosing activity's picPaths, and addPics only
     * refreshes the view.
     */
    class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public ImagesAdapter(Context mContext) {
            this.context = mContext;
        }

        public void addPics() {
            if (picPaths != null) {
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImagesAdapter.ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_pic, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ImagesAdapter.ImageViewHolder holder = (ImagesAdapter.ImageViewHolder) viewHolder;
            // Removes the picture at the bound position. notifyDataSetChanged then rebinds every
            // row, so each remaining delete button gets its new index.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picPaths.remove(position);
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Loads the local file at this position as a rounded thumbnail.
            GlideUtils.loadRoundImage4(mContext,picPaths.get(position),holder.item_pic);
        }

        @Override
        public int getItemCount() {
            return picPaths.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView del, item_pic;

            public ImageViewHolder(View itemView) {
                super(itemView);
                del = itemView.findViewById(R.id.del);
                item_pic = itemView.findViewById(R.id.item_pic);
            }
        }
    }

    /**
     * Routes the two choices of the photo sheet to the camera or the gallery path, each of which
     * checks permissions first.
     */
    private void showPhotoBottomDialog() {
        PhotoBottomDialog dialog = PhotoBottomDialog.getInstance();
        dialog.showBottomDialog(CreateProblemsActivity.this);
        dialog.setDialogBottomListener(new PhotoBottomDialog.DialogBottomListener() {
            @Override
            public void takePhotoClick() {
                pickImageFromCamera();
            }

            @Override
            public void openPhotoClick() {
                pickImageFromAlbum();
            }
        });
    }

    /**
     * The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both are
     * requested under ACCREDIT_CAMERA and the answer arrives in onRequestPermissionsResult.
     */
    private void pickImageFromCamera() {

        int ret1 = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.CAMERA
        );

        int ret2 = ContextCompat.checkSelfPermission(CreateProblemsActivity.this
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (ret1 != android.content.pm.PackageManager.PERMISSION_GRANTED
                || ret2 != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // 没有权限则申请权限
            ActivityCompat.requestPermissions(CreateProblemsActivity.this
                    , new String[]{android.Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE}, StaticData.ACCREDIT_CAMERA);
        } else {
            openCamera();
        }
    }

    private void openCamera() {

        try {
            Intent intent;
            // Both branches build the same capture intent. Only on API 24 and above is the
            // read-URI grant flag added.
            if (Build.VERSION.SDK_INT >= 24) {
                //加这一句表示添加临时读取权限，详细的可以Google：FLAG_GRANT_READ_URI_PERMISSION
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            // Uses request code 2. Without an output URI, the capture intent returns a small
            // bitmap in the data extra, which setPicToView saves as a file.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickImageFromAlbum() {

        int ret = ContextCompat.checkSelfPermission(CreateProblemsActivity.this
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (ret != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // 没有权限则申请权限
            ActivityCompat.requestPermissions(CreateProblemsActivity.this
                    , new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE);
        } else {
            openPicFile();
        }
    }

    private void openPicFile() {
        // Uses request code 1. The resolveActivity check keeps startActivityForResult from
        // throwing when no gallery app exists, and shows a toast instead.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (getAlbum.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(getAlbum, 1);
        } else {
            ToastUtils.toast(CreateProblemsActivity.this, "未找到图片查看器");
        }
    }

    /**
     * Asks a crop activity for a square 300 by 300 image. The result comes back under request code
     * 4.
     */
    public void startSmallPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //剪裁框的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);
        //回调数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    /**
     * 获取Bitmap可以显示在界面上也可以存储文件
     *
     * @param data
     */
    public void setPicToView(Intent data) {
        // Reads the bitmap from the data extra and writes it to a file only when external storage
        // is mounted. Otherwise the picture is dropped without notice.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            String status = Environment.getExternalStorageState();
            // 判断是否有SD卡
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                // Named by the current time in milliseconds inside the app's external cache
                // directory, so each capture gets its own file.
                File myCaptureFile = new File(mContext.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream bos = new FileOutputStream(myCaptureFile)) {
                    // 将bitmap 输出
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    String backPath = myCaptureFile.getPath();
                    if (!TextUtils.isEmpty(backPath)) {
                        // Keeps at most three pictures by dropping the oldest. For example, with
                        // [a, b, c] and a new d, a is removed and the list becomes [b, c, d].
                        if (picPaths.size() < 3) {
                            picPaths.add(myCaptureFile.getPath());
                            imagesAdapter.addPics();
                        }else {
                            picPaths.remove(0);
                            picPaths.add(myCaptureFile.getPath());
                            imagesAdapter.addPics();
                        }
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a gallery result URI into a file path, handling media and downloads document URIs,
     * plain content URIs and file URIs. Other URIs leave the path null and add nothing.
     */
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The media document id has the form type:rowId. For example, image:42 gives id 42
                // and the selection _id=42 against the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads URI. An id that is not numeric throws NumberFormatException here.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imagePath)) {
            // Same three-picture cap as setPicToView: at three, the oldest path is removed before
            // the new one is added.
            if (picPaths.size() < 3) {
                picPaths.add(imagePath);
                imagesAdapter.addPics();
            }else {
                picPaths.remove(0);
                picPaths.add(imagePath);
                imagesAdapter.addPics();
            }
        }
    }

    /**
     * Queries the URI and returns the DATA column of the first row. It returns null when the
     * cursor is null or has no rows, and closes the cursor whenever one was returned.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }

        return path;
    }


    /**
     * Opens the camera on success. On a denial while a permission is still missing, the stored
     * flag decides the action: the first denial only sets the flag, and each later denial shows
     * the settings dialog.
     */
    public void afterRequestCameraPermissionsResult(int requestCode, int resultCode) {
        if (resultCode == StaticData.ACCREDIT_SUCCESS) { //同意
            openCamera();
        } else if (resultCode == StaticData.ACCREDIT_FAILED) {
            if (!PermissionUtils.getInstance().isGranted(CreateProblemsActivity.this, Manifest.permission.CAMERA)
                    || !PermissionUtils.getInstance().isGranted(CreateProblemsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (SharedPreferencesUtil.getBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_CAMERA))) {
                    showCenterDialog();
                } else {
                    SharedPreferencesUtil.saveBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_CAMERA), true);
                }
            } else {
                // Both permissions turned out to be granted, so only the flag is recorded.
                SharedPreferencesUtil.saveBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_CAMERA), true);

            }
        }
    }

    /**
     * Opens the gallery on success. On failure, the two checks combine as follows: with the flag
     * unset, the first block shows the dialog and the else branch then sets the flag; with the
     * flag set, the second block shows it. So a denial shows the dialog either way while the
     * permission is missing.
     */
    public void afterRequestWritePermissionsResult(int requestCode, int resultCode) {
        if (resultCode == StaticData.ACCREDIT_SUCCESS) {
            openPicFile();
        } else if (resultCode == StaticData.ACCREDIT_FAILED) {
            if (!PermissionUtils.getInstance().isGranted(CreateProblemsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !SharedPreferencesUtil.getBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE))) {
                showCenterDialog();
            }

            if (!PermissionUtils.getInstance().isGranted(CreateProblemsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    SharedPreferencesUtil.getBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE))) {
                showCenterDialog();
            } else {
                SharedPreferencesUtil.saveBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE), true);
            }
        }
    }

    /**
     * Tells the user to enable camera and storage permissions in system settings. It has one
     * confirm button.
     */
    private void showCenterDialog() {
        OneBtnCenterDialog.DialogBean bean = new OneBtnCenterDialog.DialogBean();
        bean.setContent("相机/存储权限已关闭，请前往设置-应用中开启相关权限");
        bean.setTitle("提醒");
        bean.setSure("知道了");
        OneBtnCenterDialog.getInstance().showOneBtnCenterDialog(mContext, bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Request codes 1, 2 and 4 match the album,
        // camera and crop intents started above.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //相册选择
                    handleImageOnKitKat(data);
                    break;
                case 2:
                    //拍照回来
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 4:
                    //剪切图片返回
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. For the camera request that is CAMERA, the first
        // entry in the array that pickImageFromCamera requests.
        switch (requestCode) {
            case StaticData.ACCREDIT_CAMERA:
                //相机权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    afterRequestCameraPermissionsResult(StaticData.ACCREDIT_CAMERA, StaticData.ACCREDIT_SUCCESS);
                } else {
                    afterRequestCameraPermissionsResult(StaticData.ACCREDIT_CAMERA, StaticData.ACCREDIT_FAILED);
                }
                break;
            case StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE:
                //相册权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    afterRequestWritePermissionsResult(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE, StaticData.ACCREDIT_SUCCESS);
                } else {
                    afterRequestWritePermissionsResult(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE, StaticData.ACCREDIT_FAILED);
                }
                break;

        }
    }

    @Override
    public void onGetLinkList(List<ProblemUnitBean> basicPage) {
        // Replaces the previous links, so the next tap on the link row shows only the latest
        // answer.
        linkList.clear();
        linkList.addAll(basicPage);
    }

    @Override
    public void onSubmitResult(String code) {
        // Broadcasts success on the default EventBus before closing. This activity does not
        // register for events itself, so the receivers are other screens.
        EventCenter<Integer> center = new EventCenter<>(Constants.EVENT_CREATE_PROBLEM_SUCCESS);
        EventBus.getDefault().post(center);
        finish();
    }

    @Override
    public void onSubmitFailed(String code) {
        // The form stays open with its inputs, so the user can tap submit again.
        ToastUtils.toast(mContext, "创建失败");
    }

    @Override
    public void onSubmitImgSuccess(OBSUploadPicBean basicPage) {
        // Adds a file entry from the upload's access URL and object key only when a result is
        // present. The report is sent once the number of entries equals the number of picture
        // paths. For example, with three pictures, the third returned upload triggers submit().
        if (basicPage != null) {
            fileBean = new RequestCreateProblemBean.QuestionFile();
            fileBean.setFileUrl(basicPage.getBean().getAccessUrl());
            fileBean.setFileName(basicPage.getBean().getObjectKey());
            fileList.add(fileBean);
        }
        if (picPaths.size() == fileList.size()) {
            submit();
        }
    }

    @Override
    public void onGetOBSPath(GetOBSPathBean basicPage, String filePath) {
        // Pairs each OBS path result with the local file it belongs to. Once one result per
        // picture has arrived, all uploads are started together; their results come back in
        // onSubmitImgSuccess.
        if (basicPage != null) {
            OBSUploadPicBean obsUploadPicBean = new OBSUploadPicBean();
            obsUploadPicBean.setBean(basicPage);
            obsUploadPicBean.setFilePath(filePath);
            upLoadFileList.add(obsUploadPicBean);
        }
        if (upLoadFileList.size() == picPaths.size()) {
            for (int i = 0; i < upLoadFileList.size(); i++) {
                presenter.submitPic(upLoadFileList.get(i).getBean(), upLoadFileList.get(i).getFilePath(), upLoadFileList.get(i));
            }
        }
    }


}
