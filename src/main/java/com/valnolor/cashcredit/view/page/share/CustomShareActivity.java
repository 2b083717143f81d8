/*
 * Shows a grid of three share targets (WeChat Moments, WeChat friend, QQ friend) and sends the
 * share material that came in the launching intent to the one tapped. onCreate reads the material
 * and registers the WeChat API with an app id looked up from string resources. It then fills the
 * menu map and binds the grid adapter, so the map exists before the adapter copies it. A tap
 * checks the material, picks the platform from the tapped row's icon and checks that the client
 * app is installed. It then passes title, text, link and icon to a share builder, whose callback
 * hides the loading dialog and reports the result in a toast.
 */
package com.valnolor.cashcredit.view.page.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.mode.share.ShareMaterialListRes;
import com.valnolor.cashcredit.mode.share.ShareMaterialListRes.ShareData;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceUtils;
import unnamed.ShareContentBuilder;
import unnamed.ShareMaterialView;
import unnamed.ToastUtil;

/**
 * 自定义分享样式
 *
 */
public class CustomShareActivity extends BaseActivity implements ShareMaterialView{
	/**
	 * Message code posted from the share error callback, so the dismissal and toast run through
	 * handler, which was created with the activity on its thread, rather than inside the callback.
	 */
	private static final int SHARE_ERROR = 1000;
	private LayoutInflater inflater;
	private Map<String, Integer> menuItems;
	private IWXAPI wechatApi;
	/**
	 * Static, so the value is shared by all instances of this activity.
	 */
	private  static String shareAppId;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_ERROR:
				dismissLoading();
				ToastUtil.getInstance().makeToast(CustomShareActivity.this, "推荐好友失败", 2000).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	//公示公告东西
	private ShareMaterialListRes shareMaterial;
	
	
	
	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_share_activity);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		//获取公示材料
		 shareMaterial=(ShareMaterialListRes) getIntent().getSerializableExtra("shareMaterial");
		 
			// Looks the id up by resource name. A result of 0 means there is no such string, and
			// shareAppId then keeps its earlier value, which is null on first use.
			int resId = ResourceUtils.getResourceId(getBaseContext(), "wx_appid", "string");
			if (resId != 0) {
				shareAppId = getString(resId);
			} 
		wechatApi = WXAPIFactory.createWXAPI(this,shareAppId, false);
		wechatApi.registerApp(shareAppId);
		initMenuItems();
		initGridView();
	}
	private void initMenuItems() {
		// LinkedHashMap keeps insertion order, so grid positions are 0 Moments, 1 WeChat friend
		// and 2 QQ. buildMenuData and the adapter both rely on this order.
		menuItems = new LinkedHashMap<String, Integer>();
		menuItems.put("微信朋友圈", R.mipmap.wx_zone_custom_share);
		menuItems.put("微信好友", R.mipmap.weixin_custom_share);
		menuItems.put("QQ好友", R.mipmap.qq_custom_share);
	}
	private void initGridView() {
		GridView gridview = (GridView) this.findViewById(R.id.custom_share_gridview);
		CustomShareActivity.ShareItemAdapter menuAdapter = new  CustomShareActivity.ShareItemAdapter();
		gridview.setAdapter(menuAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuItemClick(position);
			}
		});
	}
	/**
	 * 多种分享平台
	 * @param position
	 */
	private void onMenuItemClick(int position) {
		//分享材料
		if(shareMaterial!=null&&shareMaterial.body!=null&&shareMaterial.body.data!=null){
			//分享材料成功
		}else{
			// A missing response, body or data list stops here with a toast, before any loading
			// dialog is shown.
			ToastUtil.getInstance().makeToast(this.getBaseContext(), "系统错误", 1000).show();
			return;
		}
		if (position == 7) {
			
		} else {
			// The dialog is shown before the install check. Each not-installed branch dismisses
			// it; otherwise the share callbacks or onStop do. Branches compare the icon resource
			// id at the tapped position, so the icon, not the label, picks the platform. For
			// example, position 1 yields weixin_custom_share, which shares the WC entry to Wechat.
			showLoadingDialog();
			//分享微信
			if ((Integer)buildMenuData().get(position).get("img") == R.mipmap.weixin_custom_share) {
				ShareData data = this.getWechatShareData();
				// WeChat must be installed and must report a supported API level of at least the
				// WeChat SDK's Build.MIN_SDK_INT.
				if (wechatApi.isWXAppInstalled()&&wechatApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {
					shareToPlatform(Wechat.NAME, data.shareResultTitle,data.shareResultContent,data.shareUrl,data.shareResultIcon);
				} else {
					this.dismissLoading();
					ToastUtil.getInstance().makeToast(this, "请先安装微信后重新邀请好友", 2000).show();
				}
				//朋友圈
			} else if ((Integer)buildMenuData().get(position).get("img") == R.mipmap.wx_zone_custom_share) {
				ShareData data = this.getWechatMomentsShareData();
				if (wechatApi.isWXAppInstalled()&&wechatApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {					
					shareToPlatform(WechatMoments.NAME, data.shareResultTitle,data.shareResultContent,data.shareUrl,data.shareResultIcon);
				} else {
					this.dismissLoading();
					ToastUtil.getInstance().makeToast(this, "请先安装微信后重新邀请好友", 2000).show();
				}
				//QQ好友分享
			} else if ((Integer)buildMenuData().get(position).get("img") == R.mipmap.qq_custom_share) {
				ShareData data = this.getQqShareData();
				// QQ is detected by package name through App, not through the WeChat API.
				if(!App.getInstance().isPackageInstalled("com.tencent.mobileqq")){
					this.dismissLoading();
					ToastUtil.getInstance().makeToast(this, "请先安装QQ后重新邀请好友", 2000).show();
				}else{
					shareToPlatform(QQ.NAME, data.shareResultTitle,data.shareResultContent,data.shareUrl,data.shareResultIcon);
				}
			}
		}
	}
	/**
	 * Null or empty title, content and url are not set on the builder. The icon is only checked
	 * for null, so an empty icon string is still set. Content fills both text and comment, and url
	 * fills title url, url and site url.
	 */
	protected void shareToPlatform(String platformName,String title,String content,String url,String iconUrl) {
		ShareContentBuilder b=new ShareContentBuilder();
		b.init();
		if(title!=null&&!"".equals(title)){
			b.setTitle(title);
		}
		if(content!=null&&!"".equals(content)){
			b.setText(content);
			b.setComment(content);
		}
		if(url!=null&&!"".equals(url)){
			b.setTitleUrl(url);
			b.setUrl(url);
			b.setSiteUrl(url);
		}
		if(iconUrl!=null){
			b.setImageUrl(iconUrl);
		}
		b.setSilent(true);
		b.setPlatform(platformName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		b.setCallback(new PlatformActionListener(){
			@Override
			public void onCancel(Platform platform, int action) {
				dismissLoading();
				
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				//关闭进度条
				dismissLoading();
				//推荐成功
				ToastUtil.getInstance().makeToast(CustomShareActivity.this, "推荐好友成功", 2000).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				// Errors are routed to handler, whose SHARE_ERROR case dismisses the dialog and
				// shows the failure toast.
				Message msg = new Message();
				msg.what = SHARE_ERROR;
				handler.sendMessage(msg);
			}
		});
		b.show(this);
	}
	
	
	
	public void onClose(View v){
		finish();
	}
	/**
	 * Builds a fresh list of title/img maps in menuItems order on every call; onMenuItemClick
	 * calls it up to three times per tap.
	 */
	private List<Map<String, Object>> buildMenuData() {
		List<Map<String, Object>> mList = new ArrayList<>();
		Map<String, Object> item = new HashMap<String, Object>();
		for (Map.Entry<String, Integer> entry : menuItems.entrySet()) {
			item = new HashMap<>();
			item.put("title", entry.getKey());
			item.put("img", entry.getValue());
			mList.add(item);
		}
		return mList;
	}
	class ShareItemAdapter extends BaseAdapter {
		/**
		 * Filled when the adapter is constructed, so initMenuItems must already have run.
		 */
		List<Map<String, Object>> menuData = buildMenuData();

		@Override
		public int getCount() {
			return menuData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their views looked up once; recycled rows get their views
			// back from the ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.custom_share_gridview_item, null, true);
				holder.icon = (ImageView) convertView.findViewById(R.id.custom_share_icon);
				holder.title = (TextView) convertView.findViewById(R.id.custom_share_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 7) {
				
			} else {
				holder.icon.setBackgroundResource((Integer) menuData.get(position).get("img"));
				holder.title.setText((String) menuData.get(position).get("title"));
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView icon;
			public TextView title;
		}
	}
	/**
	 * Returns the first entry whose shareMediaType is WC, or null if there is none. The QQ and
	 * WCFC lookups below work the same way.
	 */
	public ShareData getWechatShareData(){
		List<ShareData> datas=shareMaterial.body.data;
		if(datas!=null){
			for(int i=0;i<datas.size();i++){
				if("WC".equals(datas.get(i).shareMediaType)){
					return datas.get(i);
				}
				
			}
		}
		return null;
	}
	public ShareData getQqShareData(){
		List<ShareData> datas=shareMaterial.body.data;
		if(datas!=null){
			for(int i=0;i<datas.size();i++){
				if("QQ".equals(datas.get(i).shareMediaType)){
					return datas.get(i);
				}
				
			}
		}
		return null;
	}
	/**
	 * The WCFC entry supplies the Moments share.
	 */
	public ShareData getWechatMomentsShareData(){
		List<ShareData> datas=shareMaterial.body.data;
		if(datas!=null){
			for(int i=0;i<datas.size();i++){
				if("WCFC".equals(datas.get(i).shareMediaType)){
					return datas.get(i);
				}
				
			}
		}
		return null;
	}
	
	//公示材料接口
	@Override
	public void showShareMaterials(ShareMaterialListRes res) {
		
		
	}
	/**
	 * Hides the share loading dialog whenever the activity stops, such as when another app comes
	 * to the front.
	 */
	@Override
	protected void onStop() {
		//关闭分享进度条
		this.dismissLoading();					
		super.onStop();
	}

	
	

}
