/*
 * Loads share material through a presenter and, when it arrives, draws the first entry's link as a
 * QR code with the launcher icon as its logo. The title bar's right button opens
 * CustomShareActivity with the last material received. That value is null until showShareMaterials
 * has run.
 */
package com.valnolor.cashcredit.view.page.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.share.ShareMaterialListRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.QrCodeGenerator;
import unnamed.ShareMaterialPresenter;
import unnamed.ShareMaterialView;

/**
 * 推荐好友页面
 *
 */
public class RecommendActivity extends BaseActivity implements ShareMaterialView{
	
	//公示公告东西
	private ShareMaterialPresenter presenter;
	private ShareMaterialListRes shareMaterial;
	
	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		initRightButton();
		//下边是生成加载二位码
		presenter = new ShareMaterialPresenter();
		// The view is attached before loading so the presenter can deliver its result to
		// showShareMaterials.
		presenter.attachView(this);
		presenter.loadShareMaterials();
	}
	
	private void initRightButton() {
		((CTitle)findViewById(R.id.title)).setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(RecommendActivity.this, CustomShareActivity.class);
				// Passed as a serializable extra under the key that CustomShareActivity reads.
				i.putExtra("shareMaterial", shareMaterial);
				startActivity(i);
			}
		});
	}
	
	

	//公示材料接口
	@Override
	public void showShareMaterials(ShareMaterialListRes res) {
		// Stored before any check, so the share page gets the response even when no QR code is
		// drawn. Only data.get(0) is used. Exceptions, such as those from an empty list or from
		// encoding, are caught and printed.
		this.shareMaterial=res;
		try{
			
			//链接不为空才生成二位码
			if(res.body.data.get(0).shareUrl!=null&&!"".equals(res.body.data.get(0).shareUrl)){
				QrCodeGenerator generator = new QrCodeGenerator();
				Bitmap bitmap =generator.encodeWithLogoResource(this, 
						res.body.data.get(0).shareUrl, R.mipmap.ic_launcher);
				((ImageView)findViewById(R.id.qrCode)).setImageBitmap(bitmap);
			}else {
				Toast.makeText(this, "邀请好友内容为空", Toast.LENGTH_LONG).show();
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		
		
		
	}

	
}
