package api2;

public class ApiUrls {
    
    // 基础地址
    public static String baseUrl = "http://www.shop-backend.example/index.php/index/index/index/";

    // post: appUpdate
    public static String appUpdatePath = "Shop/appUpdate";

    // post: shop index
    public static String shopIndexPath = "Shop/index";
    
    // post: user login
    public static String userLoginPath = "User/login";

    // post: user register
    public static String userRegisterPath = "User/register";

    // post: user sendMessage
    public static String userSendMessagePath = "User/sendMessage";
    
    // post: goods detail
    public static String goodsDetailPath = "Goods/getGoodsDetail";

    // post: add to shopping cart
    public static String addShoppingCartPath = "Goods/addShoppingCart";
    
    // post: check order
    public static String checkOrderPath = "Order/checkOrder";

    // post: get shopping cart
    public static String getShoppingCartPath = "Goods/getShoppingCart";

    // post: del shopping cart good item
    public static String delShoppingCartPath = "Goods/delShoppingCart";

    // post: chang cart item number
    public static String changeCartNumPath = "Goods/changeCartNum";

    // post: add order
    public static String addOrderPath = "Order/addOrder";

    // post: addressList
    public static String addressListPath = "User/addressList";

    // post: deleteAddress
    public static String deleteAddressPath = "User/deleteAddress";
    
     // post: modifyAddress
    public static String modifyAddressPath = "User/modifyAddress";

     // post: addAddressPath
    public static String addAddressPath = "User/addAddress";

     // post: getKeyInfoPath
    public static String getKeyInfoPath = "Pay/getKeyInfo";

     // post: payOrderPath
    public static String payOrderPath = "Order/payOrder";

     // post: getOrderListPath (order records)
    public static String getOrderListPath = "Order/getOrderList";

     // post: confirmReceiptPath
    public static String confirmReceiptPath = "Order/confirmReceipt";

    // post: userDelOrderPath
    public static String userDelOrderPath = "Order/userDelOrder";
    
    // post: remindFahuoPath
    public static String remindFahuoPath = "Order/remindFahuo";

    // post: getOrderInfoPath
    public static String getOrderInfoPath = "Order/getOrderInfo";

    // post: cancelOrderPath
    public static String cancelOrderPath = "Order/cancelOrder";

    // post: getCateGoodsPath
    public static String getCateGoodsPath = "Goods/getCateGoods";

     // post: searchGoodsPath
    public static String searchGoodsPath = "Goods/searchGoods";

     // post: getIndexAdvertPath
    public static String getIndexAdvertPath = "Ad/getIndexAdvert";

     // post: modifyPasswordPath
    public static String modifyPasswordPath = "User/modifyPassword"; 

     // post: forgetPassword
    public static String forgetPasswordPath = "User/forgetPassword"; 

     // post: fenxiaoGoodListPath
    public static String fenxiaoGoodListPath = "Upgrade/fenxiaoGoodList";
    
     // post: fenxiaoProfitPath
    public static String fenxiaoProfitPath = "Upgrade/fenxiaoProfit";

     // post: fenxiaoRecordPath
    public static String fenxiaoRecordPath = "Upgrade/fenxiaoRecord";
    
     // post: getFendianInfoPath
    public static String getFendianInfoPath = "Upgrade/getFendianInfo";

     // post: fendianOrderPath
    public static String fendianOrderPath = "Upgrade/fendianOrder";

     // post: fendianBalancePath
    public static String fendianBalancePath = "Upgrade/fendianBalance";

     // post: fenxiaoRankingPath
    public static String fenxiaoRankingPath = "Upgrade/fenxiaoRanking";

     // post: deleteStaffPath
    public static String deleteStaffPath = "Upgrade/deleteStaff";

     // post: fendianGoodListPath
    public static String fendianGoodListPath = "Upgrade/fendianGoodList";

    // post: getProtocolPath
    public static String getProtocolPath = "Upgrade/getProtocol";

    // post: getCustomerAstatusPath
    public static String getCustomerAstatusPath = "Upgrade/getCustomerAstatus";

    // post: getFendianGoodsPath
    public static String getFendianGoodsPath = "Goods/getFendianGoods";

    // post: getOSSPath
    public static String getOSSPath = "User/getOSS";

    // post: updUserInfoPath
    public static String updUserInfoPath = "User/updUserInfo";

    // post: upgradeFendianPath
    public static String upgradeFendianPath = "Upgrade/upgradeFendian";

    // post: getShopInfoPath
    public static String getShopInfoPath = "Sinfo/getShopInfo";

     // post: livePrivatePath
    public static String livePrivatePath = "Live/myPrivate";

     // post: rechargeAlipayPath
    public static String rechargeAlipayPath = "Live/rechargealipay";

     // post: getLivePayTypePath
    public static String getLivePayTypePath = "Live/getlivepaytype";

     // post: wxpayPath
    public static String wxpayPath = "Live/Wxpay";

     // post: getOneRecPath
    public static String getOneRecPath = "Live/getOneRec";

     // post: getFendianMapPath
    public static String getFendianMapPath = "Shop/getFendianMap";

     // post: chargeUserIsAnchor
    public static String chargeUserIsAnchorPath = "Live/chargeUserIsAnchor";

     // post: getLiveListsPath
    public static String getLiveListsPath = "Live/getlivelists";

     // post: getVideoListPath
    public static String getVideoListPath = "Live/getvideolist";

     // post: getTidAndStreamPath  获取T-ID 和流id
    public static String getTidAndStreamPath = "Live/getTidandStream";

     // post: getRongyunTokenPath  获取融云token id
    public static String getRongyunTokenPath = "Live/getrongyuntoken";

     // post: getAudienceLogoPath  获取当前观看用户头像
    public static String getAudienceLogoPath = "Live/getaudiencelogo";

     // post: getGiftListPath 
    public static String getGiftListPath = "Live/getgiftlist";

     // post: getGListPath 
    public static String getGListPath = "Live/getglist";

     // post: getUserGiftListPath 
    public static String getUserGiftListPath = "Live/getusergiftlist";

     // post: givegiftPath 
    public static String giveGiftPath = "Live/givegift";

     // post: addaudiencePath 
    public static String addAudiencePath = "Live/addaudience";

     // post: getLiveVideoPath 
    public static String getLiveVideoPath = "Live/getlivevideo";

     // post: getUserBeansPath 
    public static String getUserBeansPath = "Live/getuserbeans";

     // share live page base url
    public static String shareLiveBaseUrl = "http://www.shop-backend.example/index.php/index/share/sharelive/cid/";

     // post: getLiveBeansPath 
    public static String getLiveBeansPath = "Live/getlivebeans";

     // post: addrechargeorderPath
    public static String addRechargeOrderPath = "Live/addrechargeorder";

     // post: paybychangePath
    public static String payByChangePath = "Live/paybychange";

     // post: getLiveAudienceInfoPath  获取当前直播间观众信息
    public static String getLiveAudienceInfoPath = "Live/getliveaudienceinfo";

     // post: getLiveGoodsPath
    public static String getLiveGoodsPath = "Live/getlivegoods";

     // post: getNewsListPath 
    public static String getNewsListPath = "News/getNewsList";

     // post: getNewsInfoPath 
    public static String getNewsInfoPath = "News/getNewsInfo";

     // post: addZanPath 
    public static String addZanPath = "News/addZan";

     // post: getShopInputPath 
    public static String getShopInputPath = "Sinfo/getShopInput";

     // post: getFunctionPath 
    public static String getFunctionPath = "Function/getFunction";

     // post: chargeMobileDetail 
    public static String chargeMobileDetailPath = "Elife/chargeMobileDetail";

     // post: rechargeMobileGetItemInfo 
    public static String rechargeMobileItemInfoPath = "Elife/rechargeMobileGetItemInfo";

     // post: myPrivatePath 
    public static String elifePrivatePath = "Elife/myPrivate";

     // post: getMobileFlowItemsPath 
    public static String getMobileFlowItemsPath = "Elife/getMobileFlowItems";

     // post: watercoalPath
    public static String watercoalPath = "Elife/watercoal";

     // post: addwaterorderPath
    public static String addWaterOrderPath = "Elife/addwaterorder";

     // post: gameOrderPath
    public static String gameOrderPath = "Elife/gameOrder";

     // post: getOrdersListPath
    public static String getElifeOrdersListPath = "Elife/getOrdersList";

     // post: bindShopPath
    public static String bindShopPath = "Manager/bindShop";

     // post: getBindPath
    public static String getBindPath = "Manager/getBind";

     // post: getOrderPath
    public static String getManagerOrderPath = "Manager/getOrder";

     // post: saveOrderPath
    public static String saveOrderPath = "Manager/saveOrder";

     // post: getOrderInfoPath
    public static String getManagerOrderInfoPath = "Manager/getOrderInfo";

     // post: getGoodPath
    public static String getGoodPath = "Manager/getGood";

     // post: saveGoodPath
    public static String saveGoodPath = "Manager/saveGood";

     // post: getGoodInfoPath
    public static String getGoodInfoPath = "Manager/getGoodInfo";

     // post: getFuncListPath
    public static String getFuncListPath = "Manager/getFuncList";

     // post: getCardListPath 银行卡列表
    public static String getCardListPath = "Card/getcardlist";

     // post: getBankNameByCardPath
    public static String getBankNameByCardPath = "Card/getbanknamebycard";

     // post: checkCardPath
    public static String checkCardPath = "Card/checkCard";

    // bank card agreement page
    public static String bankCardAgreementUrl = "http://shop-backend.example/index.php/index/Getdir/bankcardagreement";

     // post: cardSendMessagePath 发送短信校验码
    public static String cardSendMessagePath = "Card/sendMessage";

     // post: checkCodePath 校验码验证
    public static String checkCodePath = "Card/checkcode";

     // post: removeCardPath 解除绑定
    public static String removeCardPath = "Card/removecard";

     // post: getCommissionPath 获取分佣比例
    public static String getCommissionPath = "Manager/getCommission";

     // post: saveCommissionPath 保存分佣比例
    public static String saveCommissionPath = "Manager/saveCommission";

     // post: getCommissionDetailedPath 分佣记录
    public static String getCommissionDetailedPath = "Manager/getCommissionDetailed";


     // post: getMessageList 系统消息列表
    public static String getMessageListPath = "Manager/getMessageList";


     // post: getMessageListBycid 系统消息详情
    public static String getMessageListByCidPath = "Manager/getMessageListBycid";

     // post: answerMessage 回复系统消息
    public static String answerMessagePath = "Manager/answerMessage";

     // post: addBindData
    public static String addBindDataPath = "Manager/addBindData";

     // post: getVideoInfo 获取录播信息
    public static String getVideoInfoPath = "Video/getVideoInfo";
    
     // post: getVideoComment 获取录播评论
    public static String getVideoCommentPath = "Video/getVideoComment";

     // post: addVideoComment 添加录播评论
    public static String addVideoCommentPath = "Video/addVideoComment";

     // post: mallShop 获取商城店铺
    public static String mallShopPath = "Shop/mallShop";

     // post: refresh
    public static String refreshShopPath = "Shop/refresh";

     // post: getFirstContent
    public static String getFirstContentPath = "Shop/getFirstContent";

     // post: changeCartChoice 改变购物车选择状态
    public static String changeCartChoicePath = "Goods/changeCartChoice";

     // post: getGoodEvaluate 获取商品评论列表
    public static String getGoodEvaluatePath = "Order/getGoodEvaluate";

     // post: getDetailEvaluate
    public static String getDetailEvaluatePath = "Order/getDetailEvaluate";

     // post: addDetailEvaluate 添加评论
    public static String addDetailEvaluatePath = "Order/addDetailEvaluate";

     // post: clickEvaluate
    public static String clickEvaluatePath = "Order/clickEvaluate";

     // post: getOrderByCid
    public static String getOrderByCidPath = "Order/getOrderByCid";

     // post: getActivityInfo 商城活动
    public static String getActivityInfoPath = "Activity/getActivityInfo";
}
