/*
 * Binds a multi-type list made of a search box row, a sort row, file or folder result rows and an
 * empty row, each type paired with a layout in the constructor. convert wires the search box so
 * each text change, and each search or enter key press, reaches the keyboard listener, and it
 * registers the sort button as a child click of the base adapter. Result rows pick an icon from
 * the show name's extension. On click, folders open in the segment activity, PDFs in the PDF
 * viewer, images in the picture viewer, text files through the txt listener, and any other file in
 * a web page.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.WrapperMultiItemEntity;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataSearchBean.ListBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectSegmentDataActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

/**
 * 项目文件夹列表
 */
public class ProjectDataSearchAdapter extends
    BaseMultiItemQuickAdapter<WrapperMultiItemEntity, BaseViewHolder> {

  /**
   * Each constant is paired with a layout in the constructor; convert has no branch for the empty
   * type, so that layout is shown as inflated.
   */
  public static final int SEARCH_ITEM_TYPE = 0;
  public static final int SORT_ITEM_TYPE = 1;
  public static final int CONTENT_ITEM_TYPE = 2;
  public static final int EMPTY_ITEM_TYPE = 3;
  private OnTxtFileClickListener mOnTxtFileClickListener;

  public void setmOnTxtFileClickListener(OnTxtFileClickListener mOnTxtFileClickListener) {
    this.mOnTxtFileClickListener = mOnTxtFileClickListener;
  }

  private int itemType;


  public ProjectDataSearchAdapter(List<WrapperMultiItemEntity> data) {
    super(data);
    addItemType(SEARCH_ITEM_TYPE, R.layout.project_data_et_search_layout);
    addItemType(SORT_ITEM_TYPE, R.layout.sort_by_time_layout);
    addItemType(CONTENT_ITEM_TYPE, R.layout.project_data_search_item_layout);
    addItemType(EMPTY_ITEM_TYPE, R.layout.data_empty_layout);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, WrapperMultiItemEntity wrapperMultiItemEntity) {

    switch (baseViewHolder.getItemViewType()) {
      case SEARCH_ITEM_TYPE:
        View clear = baseViewHolder.getView(R.id.iv_data_search_clear);
        clear.setOnClickListener(v -> {
          ((EditText) baseViewHolder.getView(R.id.et_data_search)).setText("");
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Enabled, made focusable and given focus on every bind of the search row.
        EditText et_data_search = baseViewHolder.getView(R.id.et_data_search);
        et_data_search.setEnabled(true);
        et_data_search.setFocusable(true);
        et_data_search.requestFocus();
        // The watcher from an earlier bind is stored as a tag under the edit text's own id and
        // removed first, so a recycled row doesn't stack watchers that each call the listener.
        Object oldWatcher = et_data_search.getTag(R.id.et_data_search);
        if (oldWatcher instanceof TextWatcher) {
          et_data_search.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher searchWatcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
            // Reports the whole current text on every change, including the empty text set by the
            // clear button.
            if (mOnKeyBoardSearchKeyClickListener != null) {
              mOnKeyBoardSearchKeyClickListener.onTextChanged(et_data_search.getText().toString());
            }
            if (TextUtils.isEmpty(s.toString())) {
              clear.setVisibility(View.INVISIBLE);
            } else {
              clear.setVisibility(View.VISIBLE);
            }
          }
        };
        et_data_search.setTag(R.id.et_data_search, searchWatcher);
        et_data_search.addTextChangedListener(searchWatcher);
        et_data_search.setOnEditorActionListener((v1, actionId, event) -> {
          // IME_NULL, sent for the enter key, and the search action both run the search.
          if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The box stops being focusable and is made focusable again, including in touch mode,
            // 500 ms later.
            et_data_search.setFocusable(false);
            et_data_search.postDelayed(() -> {
              et_data_search.setFocusable(true);
              et_data_search.setFocusableInTouchMode(true);
            }, 500);

            if (mOnKeyBoardSearchKeyClickListener != null) {
              mOnKeyBoardSearchKeyClickListener.onClickSearch(et_data_search.getText().toString());
            }
          }
          // Returning true consumes every editor action, not only the two handled above.
          return true;
        });
        break;
      case SORT_ITEM_TYPE:
        // The click is delivered to whatever child click listener is set on the adapter.
        baseViewHolder.addOnClickListener(R.id.sb_sort_by_time);
        break;
      case CONTENT_ITEM_TYPE:
        // Content rows whose entity is not a ListBean are left unbound.
        if (wrapperMultiItemEntity.getEntity() instanceof ListBean) {
          ListBean entity = (ListBean) wrapperMultiItemEntity.getEntity();
          Log.i("TAG", "convert: "+entity.getShowName());
          baseViewHolder.setText(R.id.tv_data_name, entity.getShowName());
          baseViewHolder.setText(R.id.tv_data_time, entity.getUpdateTime());
          // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
          // name is used. "report.PDF" gives "PDF", which matches pdf, while "notes" falls through
          // to the folder or unknown icon.
          String substring = entity.getShowName()
              .substring(entity.getShowName().lastIndexOf(".") + 1);
          if (substring.equalsIgnoreCase("pdf")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_pdf));
          } else if (substring.contains("doc")||substring.contains("DOC")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_doc));
          } else if (substring.equalsIgnoreCase("txt")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_txt));
          } else if (substring.equalsIgnoreCase("png")||substring.equalsIgnoreCase("jpg")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_png));
          } else if (substring.contains("ppt")||substring.contains("PPT")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_ppt));
          } else if (substring.equalsIgnoreCase("xlsx")||substring.equalsIgnoreCase("xls")) {
            baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_xls));
          } else {
            // The folder flag is checked only when no extension matched.
            if (entity.isFolderFlag()==1){
              baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.icon_folder));
            }else {
              baseViewHolder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_unknow));
            }
          }
          baseViewHolder.itemView.setOnClickListener(view -> {
            // The click target follows the folder flag, not the icon chosen above.
            if (entity.isFolderFlag() == 1) {
              Intent intent = new Intent(view.getContext(), ProjectSegmentDataActivity.class);
              intent.putExtra("segmentId", entity.getObjectId() + "");
              intent.putExtra("segmentName",entity.getShowName());
              view.getContext().startActivity(intent);
            } else {
              // How a file opens depends on the URL suffix in all-lower or all-upper case (png
              // and jpg in any case), not on the show name used for the icon.
              if (entity.getFileUrl().endsWith(".pdf")||entity.getFileUrl().endsWith(".PDF")) {
                Intent intent = new Intent(view.getContext(), PDFActivity.class);
                intent.putExtra("url", entity.getFileUrl());
                view.getContext().startActivity(intent);
              } else if (entity.getFileUrl().endsWith(".txt")||entity.getFileUrl().endsWith(".TXT")) {
                // Text files are handled only through the listener; with none set, the click only
                // records the tracking event.
                if (mOnTxtFileClickListener != null) {
                  mOnTxtFileClickListener.onTxtFileClick(entity.getFileUrl(), entity.getShowName());
                }
              } else if (entity.getFileUrl().toLowerCase(Locale.ROOT).endsWith(".png")||entity.getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")) {
                Intent intent = new Intent(view.getContext(), ViewPicActivty.class);
                intent.putExtra("url", entity.getFileUrl());
                baseViewHolder.itemView.getContext().startActivity(intent);
              } else {
                // Any other file goes to the Office web viewer, with the file URL appended
                // encoded.
                String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src="
                    + Uri.encode(entity.getFileUrl());
                Log.e("tag_finalUrl", finalUrl + "");
                jumpToWebActivity(view.getContext(),finalUrl);
              }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          });
        }

        break;
      default:
        break;
    }
  }


  private OnKeyBoardSearchKeyClickListener mOnKeyBoardSearchKeyClickListener;

  public interface OnKeyBoardSearchKeyClickListener {
    void onClickSearch(String keyword);

    void onTextChanged(String keyword);
  }

  public void setOnKeyBoardSearchKeyClick(OnKeyBoardSearchKeyClickListener onKeyBoardSearchKeyClick) {
    this.mOnKeyBoardSearchKeyClickListener = onKeyBoardSearchKeyClick;
  }
  /**
   * The intent is built with the adapter's mContext but started from the given context.
   */
  private void jumpToWebActivity(Context context,String url){
    Intent intent1 = new Intent(mContext, WebActivity.class);
    intent1.putExtra("web_load_url", url);
    context.startActivity(intent1);
  }

  public interface OnTxtFileClickListener {

    /**
     * Receives the file URL and its show name.
     */
    void onTxtFileClick(String url,String name);
  }
}
