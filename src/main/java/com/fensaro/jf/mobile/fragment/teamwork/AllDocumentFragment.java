/*
 * Shows the files attached to an order or a project, as chosen by the intent's belongType, using
 * data held by TeamWorkManager. The list is filled at once from loadFiles, and a refresh asks
 * TeamWorkManager.tryLoadFile. Each FileEvent on the EventBus re-reads loadFiles to update the
 * rows and the empty view. Tapping a file logs an analytics event and opens a download URL.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JFDownloadManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Document;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.List;

import unnamed.DocumentAdapter;
import unnamed.DocumentComparator;
import unnamed.FileEvent;
import unnamed.Navigator;

public class AllDocumentFragment extends PullAndLoadmoreFragment {

	private DocumentAdapter adapter;
	
	public int belongType;
	private JFOrder order;
	private JFProject project;
	public String id;

	public final Comparator<Document> comparator = new DocumentComparator(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		belongType = getActivity().getIntent().getIntExtra("belongType", 0);
		order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
		project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
		// The intent must carry an order when belongType is an order type and a project otherwise.
		// id then holds the order id or the project id.
		if(TeamWorkManager.getInstance().isBelongOrder(belongType)) id = order.getOrderId();
		else id = project.getId();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getActionBar().setTitle("文件列表");
		$.id(R.id.content_layout).background(R.color.background_gray);

		List<Document> docs = getAllData();
		// Null and empty both count as empty. Stored rows are shown before the refresh started
		// below completes.
		boolean showEmpty = docs == null || docs.size() == 0;
		
		adapter = new DocumentAdapter(this, getActivity());
		listView.setAdapter(adapter);
		if (!showEmpty) {
            adapter.setData(docs);
        }
		updateEmptyState(showEmpty);
		
		// Registered after the adapter is set, so FileEvent handling has one to fill. It is
		// unregistered in onDestroyView.
		EventBus.getDefault().register(this);
		refreshListView.setRefreshing();
	}

	/**
	 * There is no paging: load-more and reload do nothing here.
	 */
	@Override
	protected final void onLoadingMore() {
	}
	
	@Override
	protected final void onRefresh() {
		TeamWorkManager.getInstance().tryLoadFile(belongType, id);
	}

	@Override
	protected final void onItemClick(int position) {
		// The "for" value records whether the files belong to an order or a project.
		AnalyticsManager.getInstance().onAnalyticEvent("1216OWEDocumentDetail", "for",
				TeamWorkManager.getInstance().isBelongOrder(belongType)?"订单":"项目");
		Document doc = adapter.getItem(position);
		toPage(doc);
	}
	
	public void toPage(Document doc){
		// The file size is turned into a string and joined with the name and file URL to build the
		// download URL.
		Navigator.go(JFDownloadManager.createJFDownloadUrl(doc.getFileName(), doc.getFileURL(), doc.getFileSize()+""));
	}

	@Override
	protected final void reload() {
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	public void onEventMainThread(final FileEvent event) {
		// Rows come from re-reading TeamWorkManager, not from the event. A failure shows the
		// event's message, and the refresh indicator is stopped either way. Rows are replaced only
		// when getFileMark is true and the list is non-empty. An empty re-read therefore leaves
		// the old rows in the adapter while the empty view is shown.
		List<Document> docs = getAllData();
		boolean showEmpty = docs == null || docs.size() == 0;
		if (!event.isSuccess()) {
			refreshListView.onRefreshComplete();
			Toaster.showShort(getActivity(), event.getMessage());
		}
		refreshListView.onRefreshComplete();
		if (event.getFileMark() && !showEmpty) {
			adapter.setData(docs);
		}
		updateEmptyState(showEmpty);
	}

	private void updateEmptyState(boolean showEmpty) {
		if (!showEmpty){
			$.id(R.id.view_list_empty).gone();
		} else {
			$.id(R.id.view_list_empty).visible().background(R.color.background_gray);
			$.id(R.id.iv_empty).image(R.drawable.img_divide);
			$.id(R.id.tv_empty).text("当前还没有上传任何文件");
		}
	}

	public List<Document> getAllData() {
		return TeamWorkManager.getInstance().loadFiles(belongType, id);
	}
}
