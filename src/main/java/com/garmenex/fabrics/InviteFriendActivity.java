/*
 * Offers three ways to invite people, each carrying the signed-in user's id in an invite link: two
 * shares through ShareUtil (setMyWXShare and setMyQQShare) and an SMS to a contact picked from the
 * address book. setViewLogic builds the ShareUtil and reads the cached user info, and the click
 * handlers rely on both. The contact pick comes back through onActivityResult, which looks up the
 * contact's phone numbers and opens an SMS composer for each.
 */
package com.garmenex.fabrics;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

public class InviteFriendActivity extends BaseActivity {
	// 分享
	private ShareUtil share;
	private UserDetailInfoVo userInfo;
	/**
	 * Null when no cached "userInfo" exists; string concatenation then yields links ending in
	 * uid=null.
	 */
	private String userId;
	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;
	@MafIocView(id = R.id.rel1)
	private RelativeLayout rel1;
	@MafIocView(id = R.id.rel2)
	private RelativeLayout rel2;
	@MafIocView(id = R.id.rel3)
	private RelativeLayout rel3;
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.invite_friend);
		MafConstants.activityList.add(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setViewLogic() {
		// Initial title, text and link; each share click replaces them through setContext with the
		// uid-bearing link before sharing.
		share = new ShareUtil(InviteFriendActivity.this, "手工Life-我的手艺网",
				"《手工Life》是布艺手工爱好者的社区平台，爱好布艺的你怎能错过！",
				"http://www.handcraft.example/page/appwebpage/buzuo.jsp?", null, null);

		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}

		iv_save.setVisibility(View.GONE);
		title_text.setText("邀请好友");
	}

	@Override
	protected void setListener() {
		rel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share.setContext("手工Life", "搜了半天，找到【手工Life】这款应用，上面好多手工良品太赞了！还有各种教程，你也装个看看吧！",
						"http://www.handcraft.example/page/appwebpage/buzuo.jsp?uid="
								+ userId);
				share.setMyWXShare();
			}
		});

		rel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share.setContext("手工Life", "搜了半天，找到【手工Life】这款应用，上面好多手工良品太赞了！还有各种教程，你也装个看看吧！",
						"http://www.handcraft.example/page/appwebpage/buzuo.jsp?uid="
								+ userId);
				share.setMyQQShare();
			}
		});

		rel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 0 is not checked on return, so any RESULT_OK pick reaches
				// onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Name and number of the last picked contact; usernumber is printed before the lookup, so that
	 * print shows the previous pick's number, or null.
	 */
	private String username, usernumber;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode" + resultCode);
		if (resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = this.managedQuery(contactData, null, null, null,
					null);
			// Reads the display name and row id of the chosen contact; the id then filters the
			// phone table by CONTACT_ID.
			cursor.moveToFirst();
			username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			Cursor phone = resolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			System.out.println("usernumber" + usernumber + "username"
					+ username);
			// Every non-null number starts its own SENDTO intent, so a contact with two numbers
			// opens two composers; the smsto URI holds the name and number, and sms_body carries
			// the invite text with the uid link.
			while (phone.moveToNext()) {
				usernumber = phone
						.getString(
								phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				if (usernumber != null) {
					Uri uri = Uri.parse("smsto:" + username + ":" + usernumber);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body",
							"发现一款叫【手工Life】的应用，很多手工牛人晒教程晒作品，很好玩！你也装个看看吧！www.handcraft.example/page/appwebpage/buzuo.jsp?uid="
									+ userId);
					startActivity(it);
					System.gc();
				}
			}
		}
	}
}
