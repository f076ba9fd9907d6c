/*
 * Shows a full-screen step-by-step guide dialog with five pages (showD(true)) or four pages
 * (showD(false)), where each page has a skip text and a next button. Callers get one shared
 * instance from getGuideDialogUtils(). The GuideDialogUtils(Context) method must then set the
 * context before showD inflates the layout, builds a new Dialog and wires one page set through
 * initDataHave or initDataNot. Next buttons change which page container is visible, while skip
 * texts and the last page's button hide every page and dismiss. The dismiss listener clears the
 * dialog, the context and every view field, so the context must be set again before the next
 * showD.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class GuideDialogUtils {
    /**
     * Shared instance created lazily by getGuideDialogUtils(); because it is public, it can also
     * be read or replaced directly.
     */
    public static GuideDialogUtils guideDialogUtils;
    /**
     * Context used to build the dialog and inflate its layout; set by GuideDialogUtils(Context)
     * and reset to null whenever the held dialog is dismissed.
     */
    private Context mContext;
    /**
     * The dialog currently held. Each showD call replaces it and its own dismiss listener sets it
     * to null, which is what isDialog checks.
     */
    private Dialog bottomDialog;
    /**
     * Page containers of the five-page guide. After any next button runs, exactly one of them is
     * VISIBLE. They stay null when the four-page set was chosen.
     */
    private LinearLayout guidePageAllLlOneHave,guidePageAllLlTwoHave,guidePageAllLlThreeHave,guidePageAllLlFourHave,guidePageAllLlFiveHave;
    /**
     * Page containers of the four-page guide, filled only by initDataNot.
     */
    private LinearLayout guidePageAllLlOneNot,guidePageAllLlTwoNot,guidePageAllLlThreeNot,guidePageAllLlFourNot;
    /**
     * Skip texts of the five pages; each one hides all pages and dismisses the dialog.
     */
    private TextView guidePageTextOneHave,guidePageTextTwoHave,guidePageTextThreeHave,guidePageTextFourHave,guidePageTextFiveHave;
    private TextView guidePageTextOneNot,guidePageTextTwoNot,guidePageTextThreeNot,guidePageTextFourNot;
    /**
     * Next buttons of the five pages. Buttons one to four show the following page, and button five
     * ends the guide the same way a skip does.
     */
    private Button guidePageButtonOneHave,guidePageButtonTwoHave,guidePageButtonThreeHave,guidePageButtonFourHave,guidePageButtonFiveHave;
    /**
     * Next buttons of the four pages; button four ends the guide.
     */
    private Button guidePageButtonOneNot,guidePageButtonTwoNot,guidePageButtonThreeNot,guidePageButtonFourNot;

    /**
     * Double-checked creation. The unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static GuideDialogUtils getGuideDialogUtils(){
        if(guideDialogUtils==null){
            synchronized (GuideDialogUtils.class){
                if(guideDialogUtils==null){
                    guideDialogUtils = new GuideDialogUtils();
                }
            }
        }
        return guideDialogUtils;
    }

    /**
     * Declared void, so this is an ordinary method and not a constructor. It only stores the
     * context, and it must be called before each showD because the dismiss listener resets
     * mContext to null.
     */
    public void GuideDialogUtils(Context context){
        this.mContext = context;
    }

    /**
     * Builds a fresh Dialog on every call, so calling it twice without a dismiss leaves two
     * dialogs, with only the newer one held in bottomDialog. boo picks the page set: true wires
     * the five-page views and false the four-page views. The dialog is shown only after all
     * listeners are attached.
     */
    public void showD(boolean boo){
        bottomDialog = new Dialog(mContext, R.style.FullScreenTheme);
        // Inflated without a parent because setContentView attaches the view to the dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_dialog, null);
        bottomDialog.setContentView(view);
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears state only when the dismissed dialog is the one still held. If showD has
                // already replaced bottomDialog, dismissing the older dialog leaves the newer
                // dialog's context and views in place.
                if(bottomDialog == dialogInterface){
                    bottomDialog = null;
                    // Dropping the context and views releases this singleton's references once the
                    // guide closes, which is why the next showD needs a fresh
                    // GuideDialogUtils(Context) call.
                    mContext = null;
                    guidePageAllLlOneHave = guidePageAllLlTwoHave = guidePageAllLlThreeHave = guidePageAllLlFourHave = guidePageAllLlFiveHave = null;
                    guidePageAllLlOneNot = guidePageAllLlTwoNot = guidePageAllLlThreeNot = guidePageAllLlFourNot = null;
                    guidePageTextOneHave = guidePageTextTwoHave = guidePageTextThreeHave = guidePageTextFourHave = guidePageTextFiveHave = null;
                    guidePageTextOneNot = guidePageTextTwoNot = guidePageTextThreeNot = guidePageTextFourNot = null;
                    guidePageButtonOneHave = guidePageButtonTwoHave = guidePageButtonThreeHave = guidePageButtonFourHave = guidePageButtonFiveHave = null;
                    guidePageButtonOneNot = guidePageButtonTwoNot = guidePageButtonThreeNot = guidePageButtonFourNot = null;
                }
            }
        });
        if(boo){
            initDataHave(view);
        }else{
            initDataNot(view);
        }
        bottomDialog.show();
    }

    //五页引导
    public void initDataHave(View view){
        guidePageAllLlOneHave = view.findViewById(R.id.guide_page_all_ll_one_have);
        guidePageTextOneHave = view.findViewById(R.id.guide_page_text_one_have);
        guidePageButtonOneHave = view.findViewById(R.id.guide_page_button_one_have);

        guidePageAllLlTwoHave = view.findViewById(R.id.guide_page_all_ll_two_have);
        guidePageTextTwoHave = view.findViewById(R.id.guide_page_text_two_have);
        guidePageButtonTwoHave = view.findViewById(R.id.guide_page_button_two_have);

        guidePageAllLlThreeHave = view.findViewById(R.id.guide_page_all_ll_three_have);
        guidePageTextThreeHave = view.findViewById(R.id.guide_page_text_three_have);
        guidePageButtonThreeHave = view.findViewById(R.id.guide_page_button_three_have);

        guidePageAllLlFourHave = view.findViewById(R.id.guide_page_all_ll_four_have);
        guidePageTextFourHave = view.findViewById(R.id.guide_page_text_four_have);
        guidePageButtonFourHave = view.findViewById(R.id.guide_page_button_four_have);

        guidePageAllLlFiveHave = view.findViewById(R.id.guide_page_all_ll_five_have);
        guidePageTextFiveHave = view.findViewById(R.id.guide_page_text_five_have);
        guidePageButtonFiveHave = view.findViewById(R.id.guide_page_button_five_have);

        // Every skip text is set to white with alpha 0x73 out of 0xFF (about 45% opacity),
        // replacing whatever colour the layout gives it.
        guidePageTextOneHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextTwoHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextThreeHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFourHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFiveHave.setTextColor(Color.parseColor("#73FFFFFF"));

        // Only page one is made visible here. Pages two to five keep the visibility set in the
        // layout until a next button changes it.
        guidePageAllLlOneHave.setVisibility(View.VISIBLE);
        // Called with the guidePage key and true as soon as the pages are wired and before any
        // click, so what it records does not depend on whether the user finishes, skips or closes
        // the guide some other way.
        SharedPreferencesUtil.saveBooleanData(mContext,"guide_page","guidePage",true);

        guidePageTextOneHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip helper reads page fields that the dismiss listener sets to null, so it
                // runs before dismiss.
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                // Reports the click to the Sensors analytics SDK after the dialog has been asked
                // to close.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonOneHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next on page one: page two becomes the only visible container.
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.VISIBLE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextTwoHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonTwoHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.VISIBLE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextThreeHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonThreeHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.VISIBLE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextFourHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonFourHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextFiveHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonFiveHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifth page has no page after it, so its button ends the guide exactly as a
                // skip text does.
                GuidePageTextSkipHave();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
    //四页引导
    public void initDataNot(View view){
        guidePageAllLlOneNot = view.findViewById(R.id.guide_page_all_ll_one_not);
        guidePageTextOneNot = view.findViewById(R.id.guide_page_text_one_not);
        guidePageButtonOneNot = view.findViewById(R.id.guide_page_button_one_not);

        guidePageAllLlTwoNot = view.findViewById(R.id.guide_page_all_ll_two_not);
        guidePageTextTwoNot = view.findViewById(R.id.guide_page_text_two_not);
        guidePageButtonTwoNot = view.findViewById(R.id.guide_page_button_two_not);

        guidePageAllLlThreeNot = view.findViewById(R.id.guide_page_all_ll_three_not);
        guidePageTextThreeNot = view.findViewById(R.id.guide_page_text_three_not);
        guidePageButtonThreeNot = view.findViewById(R.id.guide_page_button_three_not);

        guidePageAllLlFourNot = view.findViewById(R.id.guide_page_all_ll_four_not);
        guidePageTextFourNot = view.findViewById(R.id.guide_page_text_four_not);
        guidePageButtonFourNot = view.findViewById(R.id.guide_page_button_four_not);

        guidePageTextOneNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextTwoNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextThreeNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFourNot.setTextColor(Color.parseColor("#73FFFFFF"));

        // Only page one is made visible; the other three keep their layout visibility until a next
        // button runs.
        guidePageAllLlOneNot.setVisibility(View.VISIBLE);
        // Same call and arguments as in the five-page guide, so both variants write the same
        // guidePage value.
        SharedPreferencesUtil.saveBooleanData(mContext,"guide_page","guidePage",true);

        guidePageTextOneNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipNot();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonOneNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next on page one: page two becomes the only visible container of the four.
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.VISIBLE);
                guidePageAllLlThreeNot.setVisibility(View.GONE);
                guidePageAllLlFourNot.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextTwoNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipNot();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonTwoNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.GONE);
                guidePageAllLlThreeNot.setVisibility(View.VISIBLE);
                guidePageAllLlFourNot.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextThreeNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipNot();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonThreeNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.GONE);
                guidePageAllLlThreeNot.setVisibility(View.GONE);
                guidePageAllLlFourNot.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageTextFourNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageTextSkipNot();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        guidePageButtonFourNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page four is the last in this set, so its button ends the guide like a skip.
                GuidePageTextSkipNot();
                bottomDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * 跳过
     */
    public void GuidePageTextSkipHave() {
        guidePageAllLlOneHave.setVisibility(View.GONE);
        guidePageAllLlTwoHave.setVisibility(View.GONE);
        guidePageAllLlThreeHave.setVisibility(View.GONE);
        guidePageAllLlFourHave.setVisibility(View.GONE);
        guidePageAllLlFiveHave.setVisibility(View.GONE);
    }
    /**
     * 跳过
     */
    public void GuidePageTextSkipNot() {
        guidePageAllLlOneNot.setVisibility(View.GONE);
        guidePageAllLlTwoNot.setVisibility(View.GONE);
        guidePageAllLlThreeNot.setVisibility(View.GONE);
        guidePageAllLlFourNot.setVisibility(View.GONE);
    }
    /**
     * bottomDialog is only assigned in showD() and cleared when the dialog is dismissed, so this
     * returns false when no dialog is held.
     */
    public boolean isDialog(){
        return bottomDialog != null && bottomDialog.isShowing();
    }
}
