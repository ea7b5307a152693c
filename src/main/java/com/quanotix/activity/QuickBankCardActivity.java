/*
 * Shows the first card from a JSON list of bank cards passed in the "shanghaiBanks" intent extra.
 * The text is parsed into CreditCard objects, and the first one fills a card view with its bank
 * name, logo, optional background colour, a badge and a masked card number. The card view is made
 * visible only when the extra holds something other than an empty string or "[]". onResume and
 * onPause report page start and end to the Umeng analytics agent under the same page name.
 */
package com.quanotix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 快捷支付-银行卡界面
 */
public class QuickBankCardActivity extends BaseActivity{
	
	/**
	 * Starts as an empty list in onCreate and is replaced in initview by whatever the JSON parse
	 * returns.
	 */
	private List<CreditCard> shCards;
    /**
     * Raw JSON array text of the cards, read once in onCreate.
     */
    public String shanghais;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickbankcard_layout);
		setTitle(getString(R.string.set_credit));
		shanghais = getIntent().getStringExtra("shanghaiBanks");
        shCards = new ArrayList<>();
		initview();
	}
	
	/**
	 * Only the first parsed card is shown, and any further cards in the list are ignored.
	 */
	public void initview(){
		if(!"".equals(shanghais) && !"[]".equals(shanghais)) {
		    CardView zx_card = (CardView) findViewById(R.id.zx_card);
			zx_card.setVisibility(View.VISIBLE);
            TextView zx_bankname = (TextView) findViewById(R.id.zx_bankname);
            TextView zx_banknumber = (TextView) findViewById(R.id.zx_banknumber);
            ImageView zx_bankimg = (ImageView) findViewById(R.id.zx_bankimg);
            ImageView zx_quick = (ImageView) findViewById(R.id.zx_quick);
            shCards = JSON.parseArray(shanghais, CreditCard.class);
            if (QMUtil.isNotEmpty(shCards)) {
                CreditCard cd = shCards.get(0);
                //判断为快捷标志(Y)设置“推荐”显示，否则判断为默认标志（Y）时设置“默认”显示
                if(QMUtil.isNotEmpty(cd.getExpressFlag())
                						&& "Y".equals(cd.getExpressFlag())){
                    // An express flag of "Y" wins; the default flag is checked only when the
                    // express flag isn't "Y", and if neither is "Y" no badge is set.
                    zx_quick.setBackgroundResource(R.drawable.qiuckbank_expressflag_icon);
                }else if ("Y".equals(cd.getIsDefault())){
                    zx_quick.setBackgroundResource(R.drawable.boundbank_isdefault_icon);
                }

                zx_bankname.setText(cd.getBankName());
                String image = PersonUtils.getImgPath(cd.getImg());
                ImageManager.getInstance().displayImage(image, zx_bankimg, ImageManager.getNewsHeadOptions());
				if(!TextUtils.isEmpty(cd.getColer())){
					// Color.parseColor accepts forms such as "#RRGGBB" and throws
					// IllegalArgumentException for text it can't parse.
					zx_card.setCardBackgroundColor(Color.parseColor(cd.getColer()));
				}
                if (QMUtil.isNotEmpty(cd.getCardId())) {
                    String cardString = cd.getCardId();
                    // Keeps only the last four characters: "6222021234567890" has length 16, so
                    // substring(12, 16) gives "7890", shown as "**** **** **** 7890".
                    String cutcardString = cardString.substring(cardString.length() - 4, cardString.length());
                    zx_banknumber.setText("**** **** **** " + cutcardString);
                }
            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		//手动统计页面
		MobclickAgent.onPageStart("QuickBankCardActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so the page's time is counted only while it is in
		// the foreground.
		MobclickAgent.onPageEnd("QuickBankCardActivity");
	}
}
