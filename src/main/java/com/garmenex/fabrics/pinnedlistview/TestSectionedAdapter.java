/*
 * Supplies a sectioned list from a map whose keys "0" and "1" hold the rows for section 0, headed
 * current activities, and section 1, headed past activities. Section numbers are switched to those
 * string keys for row counts, items and row views; any other section gets zero rows, null items
 * and an empty header. Each row shows the item's picture, name and join count, and its layout is
 * tagged with the activity id so click code can tell rows apart.
 */
package com.garmenex.fabrics.pinnedlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotix.util.LogUtil;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.vo.ActivityForListVo;

import java.util.List;
import java.util.Map;

/**
 * the SectionedBaseAdapter
 * 
 */
public class TestSectionedAdapter extends SectionedBaseAdapter {

	private static final String TAG = TestSectionedAdapter.class.getSimpleName();
	Context context;
	/**
	 * Hold the section and position passed to reference.
	 */
	int sectionNow = 0, positionNow = 0;
	/**
	 * Overwritten on every getItemView call, so after a layout pass it holds the id of the last
	 * row bound.
	 */
	public String actId="";

	/**
	 * Lists are read with map.get and dereferenced at once, so each of keys "0" and "1" that falls
	 * below map.size() needs a non-null list.
	 */
	private Map<String, List<ActivityForListVo>> map;

	public TestSectionedAdapter(Context context, Map<String, List<ActivityForListVo>> map) {
		this.context = context;
		this.map = map;
	}

	public void reference(int section, int position) {
		sectionNow = section;
		positionNow = position;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		Object object = null;
		System.out.println("position=" + position);
		// A negative position yields null, while one past the end throws from List.get.
		if (position >= 0) {
			switch (section) {
			case 0:
				object = map.get("0").get(position);
				break;
			case 1:
				object = map.get("1").get(position);
				break;

			default:
				break;
			}
		}
		return object;
	}

	@Override
	public long getItemId(int section, int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		// The count comes from map size while lookups use fixed keys, so a third entry gives a
		// section with no rows and an empty title.
		return map.size();
	}

	@Override
	public int getCountForSection(int section) {
		int childCount = 0;
		System.out.println("部分:" + section);
		switch (section) {
		case 0:
			childCount = map.get("0").size();
			break;
		case 1:
			childCount = map.get("1").size();
			break;

		default:
			break;
		}
		return childCount;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		String image = "";
		String name = "";
		int joinCount = 0;
		LayoutInflater itemInflater = LayoutInflater.from(context);
		ViewHolderChild holder;
		if (convertView == null) {// 当前item对应的view为空
			holder = new ViewHolderChild();
			convertView = itemInflater.inflate(R.layout.item_action_list, parent, false);
			holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
			holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.rel = (RelativeLayout) convertView.findViewById(R.id.action_rel);
			convertView.setTag(holder);
		} else
			// 这里要先get出来tag而不是new出来，因为new出来是未初始化的。不get出来用就报错
			holder = (ViewHolderChild) convertView.getTag();

		// The section number picks the list; sections other than 0 and 1 leave the defaults, so
		// the row shows an empty name and count 0.
		switch (section) {
		case 0:
			actId=map.get("0").get(position).getActId();
			image = map.get("0").get(position).getTitlePicUrl();
			name = map.get("0").get(position).getActiviytName();
			joinCount = map.get("0").get(position).getJoinCount();
			System.out.println("图片url1=" + image + ",name=" + name);
			LogUtil.i("actId  1==", actId);
			break;
		case 1:
			actId=map.get("1").get(position).getActId();
			image = map.get("1").get(position).getTitlePicUrl();
			name = map.get("1").get(position).getActiviytName();
			joinCount = map.get("1").get(position).getJoinCount();
			System.out.println("图片url2=" + image + ",name=" + name);

			break;

		default:
			break;
		}
		System.out.println("图片地址:"+image);
		holder.rel.setTag(actId+"");
		// Loads the picture through the shared loader in SplashActivity, prefixing a fixed base
		// address to the item's relative path.
		SplashActivity.imageLoader.displayImage("http://img.picture-host.example/" + image,
				holder.iv_action, SplashActivity.options_pic_big);

		holder.tv_act_title.setText(name);
		// The count is turned into text, because setText with an int would look it up as a string
		// resource id.
		holder.tv_count.setText(joinCount + "");

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHold();
			// 加载布局
			convertView = LinearLayout.inflate(context, R.layout.item_action_head, null);
			viewHolder.tv_section = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.rel_section = (RelativeLayout) convertView.findViewById(R.id.rel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		// Even an empty listener makes the header clickable, so taps are handled there instead of
		// reaching the list.
		viewHolder.rel_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		String title = "";
		switch (section) {
		case 0:
			title = "当前活动";
			break;
		case 1:
			title = "往期活动";
			break;

		default:
			break;
		}
		viewHolder.tv_section.setText(title);
		// The section index is stored as a string tag for code that reads the header later.
		viewHolder.tv_section.setTag(section + "");
		return convertView;
	}

	class ViewHold {
		TextView tv_section;
		RelativeLayout rel_section;
	}

	/**
	 * Row views cached on convertView so a recycled row skips its findViewById lookups.
	 */
	public final class ViewHolderChild {
		ImageView iv_action;
		TextView tv_act_title, tv_count;
		RelativeLayout rel;
	}
}
