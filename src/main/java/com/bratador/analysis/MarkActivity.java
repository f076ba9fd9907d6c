/*
 * Lets the user give a tapped view an event name and a mark type, shows a bar chart of its click
 * counts, and sends the result. The two scope buttons set pageScope ("0" current page, "1" all
 * pages) and pageId. The three type rows set markType ("1", "2", "3"). Each of these clicks then
 * calls refresh. refresh builds a key from the scope prefix plus the bean's element, position or
 * similar key. It uses that key to fill in a saved event name from markCache and to draw the
 * chart, either from jsonCache or from a request whose reply is stored in jsonCache. Save copies
 * the current choices into markViewBean and sends it, and the activity closes when the send
 * succeeds.
 */
package com.bratador.analysis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkActivity extends Activity {

	TextView currentPageButton;
	TextView allPageButton;

	EditText eventNameEdit;

	ImageView typeIcon1, typeIcon2, typeIcon3;
	TextView typeLabel1, typeLabel2, typeLabel3;
	private TextView typeDescriptionText;

	BarChart barChart;

	MarkViewBean markViewBean;

	/**
	 * markType picks which of the bean's keys refresh uses ("1" element, "2" position, "3"
	 * similar), and pageScope becomes the key prefix.
	 */
	String markType = "1";
	String pageScope = "0";
	String pageId;
	private ImageView addSelectImage;
	/**
	 * Holds only the entries from MarkCacheStore that match this bean's six possible keys, under
	 * the same keys, so refresh can look up an already saved event name.
	 */
	private HashMap<String, MarkViewBean> markCache = new HashMap<String, MarkViewBean>();
	/**
	 * Raw response text per mark key for this activity instance, so returning to a scope and type
	 * combination redraws the chart without a new request.
	 */
	HashMap<String, String> jsonCache = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_view_layout);

		// The bean must be in the intent, because every later step calls its getters and setters
		// without a null check.
		markViewBean = (MarkViewBean) getIntent().getSerializableExtra(
				"click_mark_view_bean");

		barChart = (BarChart) findViewById(R.id.bar_chart);

		eventNameEdit = (EditText) findViewById(R.id.select_event_name);

		currentPageButton = (TextView) findViewById(R.id.current_page_b);
		allPageButton = (TextView) findViewById(R.id.all_page_b);
		currentPageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page name is read again on each click rather than kept from onCreate.
				pageId = AgentUtils.getCurrentPageName();
				pageScope = "0";
				currentPageButton
						.setBackgroundResource(R.drawable.sdk_mark_page_select_bg);
				allPageButton
						.setBackgroundResource(R.drawable.sdk_mark_page_bg);
				currentPageButton.setTextColor(Color.parseColor("#ffffff"));
				allPageButton.setTextColor(Color.parseColor("#447ed9"));

				// refresh clears the name field, so a name typed before switching scope is dropped
				// unless a saved one is found.
				refresh();
			}
		});
		allPageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pageId = AgentUtils.getAllPagesName();
				pageScope = "1";
				currentPageButton
						.setBackgroundResource(R.drawable.sdk_mark_page_bg);
				allPageButton
						.setBackgroundResource(R.drawable.sdk_mark_page_select_bg);
				currentPageButton.setTextColor(Color.parseColor("#447ed9"));
				allPageButton.setTextColor(Color.parseColor("#ffffff"));

				refresh();
			}
		});

		typeIcon1 = (ImageView) findViewById(R.id.mark_iv1);
		typeIcon2 = (ImageView) findViewById(R.id.mark_iv2);
		typeIcon3 = (ImageView) findViewById(R.id.mark_iv3);

		typeLabel1 = (TextView) findViewById(R.id.mark_tv1);
		typeLabel2 = (TextView) findViewById(R.id.mark_tv2);
		typeLabel3 = (TextView) findViewById(R.id.mark_tv3);
		typeDescriptionText = (TextView) findViewById(R.id.tag_type_description_tv);

		findViewById(R.id.mark_ll1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeIcon1.setBackgroundResource(R.drawable.type_select);
				typeIcon2.setBackgroundResource(R.drawable.type_default);
				typeIcon3.setBackgroundResource(R.drawable.type_default);

				typeLabel1.setTextColor(Color.parseColor("#447ed9"));
				typeLabel2.setTextColor(Color.parseColor("#666666"));
				typeLabel3.setTextColor(Color.parseColor("#666666"));

				// markType has to be set before refresh, because refresh reads it to choose both
				// the key and the description.
				markType = "1";

				refresh();
			}
		});
		findViewById(R.id.mark_ll2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeIcon2.setBackgroundResource(R.drawable.type_select);
				typeIcon1.setBackgroundResource(R.drawable.type_default);
				typeIcon3.setBackgroundResource(R.drawable.type_default);

				typeLabel2.setTextColor(Color.parseColor("#447ed9"));
				typeLabel1.setTextColor(Color.parseColor("#666666"));
				typeLabel3.setTextColor(Color.parseColor("#666666"));

				markType = "2";

				refresh();
			}
		});
		findViewById(R.id.mark_ll3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeIcon3.setBackgroundResource(R.drawable.type_select);
				typeIcon1.setBackgroundResource(R.drawable.type_default);
				typeIcon2.setBackgroundResource(R.drawable.type_default);

				typeLabel3.setTextColor(Color.parseColor("#447ed9"));
				typeLabel1.setTextColor(Color.parseColor("#666666"));
				typeLabel2.setTextColor(Color.parseColor("#666666"));

				markType = "3";

				refresh();
			}
		});

		addSelectImage = (ImageView) findViewById(R.id.add_select_iv);
		// The tapped view's image comes from the shared cache, and when the conversion yields null
		// the layout's own image stays in place.
		Bitmap clickBitmap = BitmapUtils.toBitmap(CacheManager.getInstance().get(
				CacheManager.CacheKey.CLICK_BITMAP_DATA));
		if (clickBitmap != null) {
			addSelectImage.setImageBitmap(clickBitmap);
		}

		findViewById(R.id.select_event_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a network the bean is left untouched and only a toast is shown.
						if (AgentUtils.isNetworkAvailable(MarkActivity.this)) {
							markViewBean.setPage(pageId);

							markViewBean.setEventName(eventNameEdit.getText()
									.toString());
							markViewBean
									.setMarkType(markType);
							markViewBean.setPageScope(pageScope);

							// The activity closes only when onSuccess runs, and onStart does
							// nothing.
							SjkAgent.sendConfigPayload(markViewBean,
									new Callback() {

										@Override
										public void onSuccess(String data) {
											finish();
										}

										@Override
										public void onStart() {
										}

									});
						} else {
							Toast.makeText(MarkActivity.this, "网络不可用，请检查网络并重试",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		findViewById(R.id.select_event_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Only the six entries relevant to this bean are copied. Example: if the store holds "0" +
		// getElementKey(), refresh with scope "0" and type "1" finds it.
		HashMap<String, MarkViewBean> markView = MarkCacheStore.getMarks();

		// Keys are prefixed with "1" for all pages and "0" for the current page
		if (markView.containsKey("1" + markViewBean.getElementKey())) {
			markCache.put("1" + markViewBean.getElementKey(),
					markView.get("1" + markViewBean.getElementKey()));
		}
		if (markView.containsKey("1" + markViewBean.getPositionKey())) {
			markCache.put("1" + markViewBean.getPositionKey(),
					markView.get("1" + markViewBean.getPositionKey()));
		}
		if (markView.containsKey("1" + markViewBean.getSimilarKey())) {
			markCache.put("1" + markViewBean.getSimilarKey(),
					markView.get("1" + markViewBean.getSimilarKey()));
		}
		if (markView.containsKey("0" + markViewBean.getElementKey())) {
			markCache.put("0" + markViewBean.getElementKey(),
					markView.get("0" + markViewBean.getElementKey()));
		}
		if (markView.containsKey("0" + markViewBean.getPositionKey())) {
			markCache.put("0" + markViewBean.getPositionKey(),
					markView.get("0" + markViewBean.getPositionKey()));
		}
		if (markView.containsKey("0" + markViewBean.getSimilarKey())) {
			markCache.put("0" + markViewBean.getSimilarKey(),
					markView.get("0" + markViewBean.getSimilarKey()));
		}

		// These defaults match the first scope button and the first type row. No refresh happens
		// here; the first load comes from onResume, which runs after onCreate.
		pageId = AgentUtils.getCurrentPageName();
		pageScope = "0";
		markType = "1";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume. A chart already in jsonCache is redrawn without a request.
		// A name typed before leaving the screen is put back after the reload.
		String typedName = eventNameEdit.getText().toString();
		int typedColor = eventNameEdit.getCurrentTextColor();
		refresh();
		if (!TextUtils.isEmpty(typedName)) {
			eventNameEdit.setText(typedName);
			eventNameEdit.setTextColor(typedColor);
		}
	}

    /**
     * For type "1" the text depends on whether the bean has content, and the content is quoted in
     * the text when present. Types "2" and "3" get fixed texts. Any other markType value leaves
     * the previous text in place.
     */
    private void updateDescription() {
        if (markType.equals("1")) {
            if (markViewBean.getContent().isEmpty()) {
                typeDescriptionText.setText("统计当前元素，与元素内容无关。");
            } else {
                typeDescriptionText.setText("统计当前内容为（" + markViewBean.getContent() + "）的元素，内容不同将不统计。");
            }
        } else if (markType.equals("2")) {
            typeDescriptionText.setText("统计当前位置，例如广告位，出现的图片经常变化，此时统计出现在该广告位的所有图片的数据。");
        } else if (markType.equals("3")) {
            typeDescriptionText.setText("统计同类元素，例如资讯列表页面中出现多条资讯，此时统计出现在该列表中的所有资讯。");
        }
    }

	/**
	 * Resets the field first, so a combination with no saved mark shows an empty black field.
	 * Example: pageScope "1" with markType "2" gives the key "1" + getPositionKey(). If either
	 * value is outside its set, markKey stays null, loadChart gets null, and the TextUtils.isEmpty
	 * check skips the name lookup.
	 */
	final void refresh() {
		eventNameEdit.setText("");
		eventNameEdit.setTextColor(Color.BLACK);

		String markKey = null;
		if (pageScope.equals("0")) {
			if (markType.equals("1")) {
				markKey = "0" + markViewBean.getElementKey();
			} else if (markType.equals("2")) {
				markKey = "0" + markViewBean.getPositionKey();
			} else if (markType.equals("3")) {
				markKey = "0" + markViewBean.getSimilarKey();
			}
		} else if (pageScope.equals("1")) {
			if (markType.equals("1")) {
				markKey = "1" + markViewBean.getElementKey();
			} else if (markType.equals("2")) {
				markKey = "1" + markViewBean.getPositionKey();
			} else if (markType.equals("3")) {
				markKey = "1" + markViewBean.getSimilarKey();
			}
		}

        updateDescription();
        loadChart(markKey);

		if (!TextUtils.isEmpty(markKey) && markCache.containsKey(markKey)) {
			MarkViewBean selectMark = markCache.get(markKey);
			if (selectMark != null) {
				// A saved name is shown in its own color, and onResume uses the field's current
				// color when it restores a typed name.
				eventNameEdit.setTextColor(Color.parseColor("#63a5ff"));
				eventNameEdit.setText(selectMark.getEventName());
			}
		}

	}

	/**
	 * Writes the current choices into markViewBean because the same bean is the request payload.
	 * The name field was just cleared by refresh, so at this point the payload carries an empty
	 * event name.
	 */
	private void loadChart(final String key) {
		Logger2.log("SjkLog", MarkActivity.class, "key = " + key);

		markViewBean.setPage(pageId);

		markViewBean.setEventName(eventNameEdit.getText()
				.toString());
		markViewBean.setMarkType(markType);
		markViewBean.setPageScope(pageScope);

		// On the cached path a JSON error prints a trace and draws an empty chart.
		if (jsonCache.containsKey(key)) {
			String data = jsonCache.get(key);
			JSONArray dataArray;
			try {
				// Each array element needs "access_time" and "click" keys, with click parsed as an
				// int. Example: [{"access_time":"10:00","click":"5"}] gives datas {5} and labels
				// {"10:00"}.
				dataArray = new JSONArray(data);

				int[] datas = new int[dataArray.length()];
				String[] labels = new String[dataArray.length()];

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataJsonObject = dataArray.getJSONObject(i);
					String dataTime = dataJsonObject.getString("access_time");
					String dataClick = dataJsonObject.getString("click");
					datas[i] = Integer.parseInt(dataClick);
					labels[i] = dataTime;
				}

				barChart.setData(datas, labels);
				barChart.animate(true);
			} catch (JSONException e) {
				e.printStackTrace();
				barChart.setData(new int[0], new String[0]);
				barChart.animate(true);
			}
		} else if (AgentUtils.isNetworkAvailable(this)) {
			// The chart is cleared with null arrays while the request is pending, so no stale bars
			// from the previous key stay on screen.
			barChart.setData(null, null);
			barChart.animate(true);
			SjkAgent.sendPayloadAsync(markViewBean, new Callback() {

				@Override
				public void onSuccess(String data) {
					Logger2.log("SjkLog", MarkActivity.class,
							"data = " + data);

					// The raw text is cached before parsing, so even an unparsable reply is reused
					// later and then goes through the cached path's catch, which draws an empty
					// chart.
					jsonCache.put(key, data);
					JSONArray dataArray;
					int[] datas;
					String[] labels;

					try {
						dataArray = new JSONArray(data);

						datas = new int[dataArray.length()];
						labels = new String[dataArray.length()];

						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataJsonObject = dataArray
									.getJSONObject(i);
							String dataTime = dataJsonObject
									.getString("access_time");
							String dataClick = dataJsonObject
									.getString("click");
							datas[i] = Integer.parseInt(dataClick);
							labels[i] = dataTime;
						}
					} catch (JSONException e) {
						// A parse failure is swallowed here without a trace, and an empty chart is
						// drawn.
						datas = new int[0];
						labels = new String[0];
					}

					barChart.setData(datas, labels);
					barChart.animate(true);
				}

				@Override
				public void onStart() {

				}

			});
		} else {
			// With no cached data and no network, the chart keeps whatever it showed before.
			Toast.makeText(this, "网络不可用，请检查网络并重试", Toast.LENGTH_SHORT).show();
		}
	}

}
