/*
 * Shares a description, an image URL and a link through ShareSDK. Each method reads the WeChat app
 * id and secret from preferences and initialises ShareSDK. When both values are non-empty, it
 * registers them as dev info for the WeChat friends, Moments and Favorites platforms. shareOneKey
 * then opens the one-key share UI. shareToWechat and shareToMoments instead share a webpage
 * straight to one platform. The title is always the app name.
 */
package app.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;

import java.util.HashMap;

public class ShareHelper {

	//ONEKEYSHARE
		public static void shareOneKey(Context context,String desc,String image,String url){
			
			// A missing preference reads as "", which fails the check below, so no dev info is set
			// and ShareSDK keeps whatever it already had.
			String wxappid = PrefsManager.getInstance().getPreferences().getString("wxappid", "");
			String wxappsecret=PrefsManager.getInstance().getPreferences().getString("wxappsecret", "");
			//新建shareSDK
			ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
			
			// Both values must be non-null and non-empty; if either fails, all three
			// setPlatformDevInfo calls are skipped together.
			if(wxappid != null && !wxappid.equals("") && wxappid.length() != 0
				&& wxappsecret != null && !wxappsecret.equals("") && wxappsecret.length() != 0){
				
				//微信好友分享
				HashMap<String, Object> WechatDatas = new HashMap<String, Object>();
				// Id and SortId run 1, 2, 3 across the friends, Moments and Favorites entries; the
				// Favorites entry carries no BypassApproval key.
				WechatDatas.put("Id", "1");
		        WechatDatas.put("SortId", "1");
		        WechatDatas.put("AppId", wxappid);
		        WechatDatas.put("AppSecret", wxappsecret);
		        WechatDatas.put("BypassApproval", "false");
		        WechatDatas.put("Enable", "true");
		        // The dev info is registered before the share UI is built, so the platforms use
		        // the credentials just read.
		        ShareSDK.setPlatformDevInfo(Wechat.NAME, WechatDatas);
		        
		        //微信朋友圈分享
		        HashMap<String, Object> MomentsData = new HashMap<String, Object>();
		        MomentsData.put("Id", "2");
		        MomentsData.put("SortId", "2");
		        MomentsData.put("AppId", wxappid);
		        MomentsData.put("AppSecret", wxappsecret);
		        MomentsData.put("BypassApproval", "false");
		        MomentsData.put("Enable", "true");
		        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, MomentsData);
		        
		        //微信收藏
		        HashMap<String, Object> FavoriteData = new HashMap<String, Object>();
		        FavoriteData.put("Id", "3");
		        FavoriteData.put("SortId", "3");
		        FavoriteData.put("AppId", wxappid);
		        FavoriteData.put("AppSecret", wxappsecret);
		        FavoriteData.put("Enable", "true");
		        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, FavoriteData);

			}
			
			// The same url fills titleUrl, url and siteUrl, and the app name fills both title and
			// site.
			final OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			
			// title标题
			oks.setTitle(context.getString(R.string.app_name));
			// titleUrl跳转链接
			oks.setTitleUrl(url);
			// text是分享文本
			oks.setText(desc);
			// imageUrl是图片的网络路径
			oks.setImageUrl(image);
			// url是分享链接
			oks.setUrl(url);
			// site是分享此内容的网站名称
			oks.setSite(context.getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(url);

			// 启动分享GUI
			oks.setShareContentCustomizeCallback(new ImagePreDrawListener(desc));
			// The content customizer is built from desc alone; the image and url reach it only
			// through oks.
			oks.show(context);
		}
		
		//share to wechat
		public static void shareToWechat(Context context,String desc,String image,String url){
			
			// Same credential setup as shareOneKey; only the sharing step below differs.
			String wxappid = PrefsManager.getInstance().getPreferences().getString("wxappid", "");
			String wxappsecret=PrefsManager.getInstance().getPreferences().getString("wxappsecret", "");
			//新建shareSDK
			ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
			
			if(wxappid != null && !wxappid.equals("") && wxappid.length() != 0
				&& wxappsecret != null && !wxappsecret.equals("") && wxappsecret.length() != 0){
				
				//微信好友分享
				HashMap<String, Object> WechatDatas = new HashMap<String, Object>();
				WechatDatas.put("Id", "1");
		        WechatDatas.put("SortId", "1");
		        WechatDatas.put("AppId", wxappid);
		        WechatDatas.put("AppSecret", wxappsecret);
		        WechatDatas.put("BypassApproval", "false");
		        WechatDatas.put("Enable", "true");
		        ShareSDK.setPlatformDevInfo(Wechat.NAME, WechatDatas);
		        
		        //微信朋友圈分享
		        HashMap<String, Object> MomentsData = new HashMap<String, Object>();
		        MomentsData.put("Id", "2");
		        MomentsData.put("SortId", "2");
		        MomentsData.put("AppId", wxappid);
		        MomentsData.put("AppSecret", wxappsecret);
		        MomentsData.put("BypassApproval", "false");
		        MomentsData.put("Enable", "true");
		        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, MomentsData);
		        
		        //微信收藏
		        HashMap<String, Object> FavoriteData = new HashMap<String, Object>();
		        FavoriteData.put("Id", "3");
		        FavoriteData.put("SortId", "3");
		        FavoriteData.put("AppId", wxappid);
		        FavoriteData.put("AppSecret", wxappsecret);
		        FavoriteData.put("Enable", "true");
		        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, FavoriteData);

			}

			
			// SHARE_WEBPAGE shares a link card made from the title, text, image URL and url rather
			// than plain text.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(context.getString(R.string.app_name));//分享标题
			sp.setText(desc);//分享内容
			sp.setImageUrl(image);//网络图片地址
			sp.setUrl(url);//分享网络链接地址
			sp.setShareType(Platform.SHARE_WEBPAGE);
			
			// Wechat.NAME is the friends platform; shareToMoments differs only in using
			// WechatMoments.NAME.
			Platform platform=ShareSDK.getPlatform(context, Wechat.NAME);
			
			// Whether or not the client is installed, this only logs; share is attempted either
			// way.
			if(platform.isClientValid()==true){
				System.out.println("安装了微信");
			} else{
				System.out.println("没有安装了微信");
			}
			// GoodsClickListener receives the outcome of the share.
			platform.setPlatformActionListener(new GoodsClickListener());//设置监听器状态
			
			platform.share(sp);//获取分享平台，执行分享动作
			
		}
		
		//share to moments
				public static void shareToMoments(Context context,String desc,String image,String url){
					
					// Identical credential setup to the other two methods; a change to the
					// registration must be copied to all three.
					String wxappid = PrefsManager.getInstance().getPreferences().getString("wxappid", "");
					String wxappsecret=PrefsManager.getInstance().getPreferences().getString("wxappsecret", "");
					//新建shareSDK
					ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
					
					if(wxappid != null && !wxappid.equals("") && wxappid.length() != 0
						&& wxappsecret != null && !wxappsecret.equals("") && wxappsecret.length() != 0){
						
						//微信好友分享
						HashMap<String, Object> WechatDatas = new HashMap<String, Object>();
						WechatDatas.put("Id", "1");
				        WechatDatas.put("SortId", "1");
				        WechatDatas.put("AppId", wxappid);
				        WechatDatas.put("AppSecret", wxappsecret);
				        WechatDatas.put("BypassApproval", "false");
				        WechatDatas.put("Enable", "true");
				        ShareSDK.setPlatformDevInfo(Wechat.NAME, WechatDatas);
				        
				        //微信朋友圈分享
				        HashMap<String, Object> MomentsData = new HashMap<String, Object>();
				        MomentsData.put("Id", "2");
				        MomentsData.put("SortId", "2");
				        MomentsData.put("AppId", wxappid);
				        MomentsData.put("AppSecret", wxappsecret);
				        MomentsData.put("BypassApproval", "false");
				        MomentsData.put("Enable", "true");
				        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, MomentsData);
				        
				        //微信收藏
				        HashMap<String, Object> FavoriteData = new HashMap<String, Object>();
				        FavoriteData.put("Id", "3");
				        FavoriteData.put("SortId", "3");
				        FavoriteData.put("AppId", wxappid);
				        FavoriteData.put("AppSecret", wxappsecret);
				        FavoriteData.put("Enable", "true");
				        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, FavoriteData);

					}

					
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(context.getString(R.string.app_name));//分享标题
					sp.setText(desc);//分享内容
					sp.setImageUrl(image);//网络图片地址
					sp.setUrl(url);//分享网络链接地址
					sp.setShareType(Platform.SHARE_WEBPAGE);
					
					// Inside this method the local variable Wechat shadows the imported Wechat
					// class, so the simple name Wechat here refers to this Platform instance.
					Platform Wechat=ShareSDK.getPlatform(context, WechatMoments.NAME);
					
					// As in shareToWechat, a missing client is only logged before sharing.
					if(Wechat.isClientValid()==true){
						System.out.println("安装了微信");
					} else{
						System.out.println("没有安装了微信");
					}
					Wechat.setPlatformActionListener(new GoodsClickListener());//设置监听器状态
					
					// The result of the Moments share is reported to the GoodsClickListener set
					// just above.
					Wechat.share(sp);//获取分享平台，执行分享动作
					
				}
}
