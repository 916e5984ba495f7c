/*
 * Shows a one-button message about an order that failed a check. The text is picked from the
 * "error_feild" extra, and the button closes the screen.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CheckFailedActivity extends Activity{
	private static final String ERR_FEILD_ORDAMOUNT = "ORDAMOUNT";
	private static final String ERR_FEILD_ORDAMOUNT_LIMIT = "ORDAMOUNT_LIMIT";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_failed);
        
        initView();
       
	}
	
	private void initView(){
		 TextView msgContextText = (TextView) findViewById(R.id.text_dlg_context);
	        Button mMsgSureBtn  = (Button) findViewById(R.id.btn_dlg_sure);
	        
	        String dlgMessage = "";
	        Intent thisIntent= this.getIntent();
	        // When extras exist, "error_feild" must be present or equals throws; an unknown value,
	        // or no extras at all, leaves the message empty.
	        if(thisIntent.getExtras()!=null){
	        	String errorFeild= thisIntent.getStringExtra("error_feild");
	        	if(errorFeild.equals(ERR_FEILD_ORDAMOUNT)){
	        		dlgMessage = getString(R.string.msg_err_order_amount);
	        	}else if(errorFeild.equals(ERR_FEILD_ORDAMOUNT_LIMIT)){
	        		dlgMessage = getString(R.string.msg_err_order_amount_limit);
	        	}
	        }
	        
	        msgContextText.setText(dlgMessage);
	       
	        mMsgSureBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	
	}

}
