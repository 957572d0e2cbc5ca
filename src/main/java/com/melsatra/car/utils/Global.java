/*
 * Holds the server addresses and the endpoint paths the app requests. Most entries are relative
 * paths with no host, unlike BASE_URI and UPDATA_URI, and most end in "?" so callers append query
 * pairs directly, as AllAnalysisActivity does with ANALYSINS_URI + "EID=" + EID. The UserList.ashx
 * entries with Typeid=6 or Typeid=5 already carry one pair, so any further pair must start with
 * "&"; four constants share that handler. UPDATA_URI is a complete address on another host. Five
 * fields are not final and can be reassigned at run time, which changes the value for every later
 * reader.
 */
package com.melsatra.car.utils;

/**
 * 静态全局变量
 *
 * @brief 【公共路径变量】
 */
public class Global {
    /**
     * Has no trailing slash, unlike BASE_URI, so anything appended to it must supply its own
     * separator.
     */
    public static String BASE_IMG_URI = "https://api.dealer.example";
    /**
     * Ends in "/" and already includes the Interface folder, so paths such as
     * "Sale/Register.ashx?" join it without an extra separator.
     */
    public static String BASE_URI = "https://api.dealer.example/Interface/";
    /**
     * Like most paths below, this is relative and ends in "?" so parameters can follow it at once.
     */
    public static String LOGIN_URI = "Login_v2.ashx?"; //登陆

    // 注册用户
    public static final String REGISTER_URI = "Sale/Register.ashx?";
    // 注册企业信息
    public static final String REGISTER_COMPANY_URI = "Enterprise/Reg.ashx?";
    // 获取个人中心用户详情
    public static String GET_PERSON_DETAILS_URI = "GetUserDetails.ashx?";
    // 用户上传头像接口
    public static final String UPLOAD_PHOTO = "ChangeUserAva.ashx?";
    // 获取主界面轮播图
    public static final String GET_MAIN_IMAGES_URI = "GetImages.ashx?";
    // 获取通知列表接口
    public static final String GET_NOTICE_URI = "GetNoticeList.ashx?";
    // 获取排行榜接口
    public static final String HERO_LIST_URI = "HeroUserList.ashx?";
    // 获取统计图数据接口
    public static final String ANALYSINS_URI = "Analysins.ashx?";
    // 修改密码接口
    public static final String CHANGE_PASS_WORD_URI = "EditSalePwd.ashx?";
    // 获取车品牌系列车款列表接口
    public static final String CAR_TITLE_LIST_URI = "Category/GetChildCategory.ashx?";
    // 添加车品牌系列
    public static final String ADD_CAR_TITLE_URI = "AddCarLine.ashx?";
    // 获取全部车型列表
    public static final String ALL_CAR_INFORMATION_LIST_URI = "CarList.ashx?";
    // 添加车型接口
    public static final String ADD_CAR_INFORMATION__URI = "AddCar.ashx?";
    // 获取车的分类
    public static final String GET_CAR_CATEGORY_URI = "Category/GetCarCategory.ashx?";
    // 获取车型列表
    public static final String GET_CAR_LIST_URI = "Car/GetCarList.ashx?";
    // 获取员工信息列表
    public static final String EMPLOYEES_INFORMATION_LIST_URI = "UserList.ashx?Typeid=6";
    // 获取主管信息列表
    public static final String MAGAGER_INFORMATION_LIST_URI = "UserList.ashx?Typeid=5";
    // 获取人员信息列表
    public static final String PERSON_INFORMATION_LIST_URI = "UserList.ashx?";
    // 添加人员信息
    public static final String ADD_PERSON_INFORMATION_URI = "AddUser.ashx?";
    // 删除人员信息
    public static final String DELETE_PERSON_INFORMATION_URI = "DeleteUser.ashx?";
    //搜索员工
    public static final String SEARCH_PERSON = "UserList.ashx?";
    // 获取提醒列表
    public static final String REMIND_LIST_URI = "RemindList.ashx?";
    // 忘记密码
    public static final String FORGOT_PSD_URI = "Sale/ForgotPassword.ashx?";
    // 获取验证码
    public static final String GET_CODE_URI = "GetValiCode.ashx?";
    // 获取公司名称
    public static final String GET_COMPANY_NAME_URI = "GetEnterpriseInfo.ashx?";
    //搜索公司
    public static final String SEARCH_COMPANY_URI = "SearchEnterprise.ashx?";
    //申请录入新公司
    public static final String ADD_COMPANY_URI = "Sale/AddEnterprice.ashx?";
    // 获取客户列表
    public static final String ALL_CUSTOMER_INFORMATION_URL = "CustomerList.ashx?";
    // 获取客户等级列表
    public static final String GET_CUSTOMER_LEVEL_LIST_URI = "CustomLenvelList.ashx?";
    //添加客户至我的列表
    public static final String ADD_CUSTOMER_INFORMATION_URL = "AddCustomer.ashx";
    //删除客户
    public static final String DELETE_CUSTOMER_INFORMATION_URI = "DeleteCustomer.ashx?";
    //根据用户的手机号判断状态
    public static final String UPDATA_CUSTOMER_PHONE_URI = "CheckCustomer.ashx?";
    //获取私有客户列表
    public static final String MY_CUSTOMER_LIST_URL = "CustomerSelfList.ashx?";
    //获取区域
    public static final String GET_CUSTOMER_AREA_LIST_URI = "GetArea.ashx?";
    //点击顾客进入顾客详情
    public static final String GET_CUSTOMER_INFO_URI = "My/GetMyInfo.ashx?";
    //修改客户，客户放弃
    public static final String CHANGE_TRACK_URI = "EditTrackEverRemind.ashx?" ;
    //获取下属用户
    public static final String GET_SUBORDINATE_URI = "GetSubordinateUserList.ashx?";
    //获取已配车
    public static final String GET_ASPAN_CUSTOMER_LIST_URI = "GetASpanCustomerList.ashx?";
    //添加客户跟踪 记录
    public static final String ADD_CUSTOMER_TRACK = "AddTrack.ashx?";
    //当月顾客跟踪记录 URL
    public static final String THE_DAY_TRACK_CUSTOMER_INFORMATION_URL = "CustomerListNow.ashx?";
    //销量排行
    public static final String CARSALES_LIST_URI  = "CarsalesList.ashx?";
    //个人销量排行
    public static final String USER_CARSALES_LIST_URI  = "UserCarsalesList.ashx?";
    //修改客户 接口
    public static final String EDIT_CUSTOMER_URI = "EditCustomerSale.ashx?";
    //获取签到记录
    public static final String SIGN_RECORD_URI = "Attendance/GetAttendanceRecord.ashx?";
    //获取跟踪记录信息
    public static final String GET_CUSTOMER_TRANK_LIST = "TrackList.ashx?" ;
    //获取订单列表
    public static final String ORDER_LIST = "OrderForm/OrderFormList_V1.ashx?" ;
    //订单审核通过
    public static final String ORDER_THROUGH_URI = "EditThrough.ashx?" ;
    //订单未通过列表
    public static final String ORDER_NOT_THROUGH_URI = "OrderFormNotThroughList.ashx?";
    /**
     * Ends without "?", like SIGN_URI and ADD_CUSTOMER_INFORMATION_URL, so a caller that adds
     * query parameters must also add the "?" itself.
     */
    public static final String GET_INSURED = "GetInsured.ashx";
    // 新增订单
    public static final String ADD_ORDER = "AddOrderForm.ashx?";
    //删除订单
    public static final String DELETE_ORDER_URI = "DeleteOrderForm.ashx?";
    //签到 定位
    public static final String SIGN_URI = "Attendance/Attendance.ashx";
    //签到 记录显示
    public static final String DAILY_URI = "Daily.ashx?";
    //年/月统计
    public static final String RAPID_EXPERIENCE_URI = "RapidExperience.ashx?";
    //修改顾客需求
    public static final String CHANGE_CUSTOMER_DEMAND = "EditDemand.ashx?";
    /**
     * Uses DemandList.ashx, while CHANGE_CUSTOMER_DEMAND above uses EditDemand.ashx, so the two
     * names point to different handlers.
     */
    public static final String GET_CUSTOMER_DEMAND = "DemandList.ashx?";
    //修改顾客方案
    public static final String CHANGE_CUSTOMER_SOLUTION = "AddCustomPlan.ashx?";
    /**
     * Likewise a different handler from CHANGE_CUSTOMER_SOLUTION: CustomPlanList.ashx rather than
     * AddCustomPlan.ashx.
     */
    public static final String GET_CUSTOMER_SOLUTION = "CustomPlanList.ashx?";
    //每个月的总收入
    public static final String ALL_FINANCE_URI = "TheMonthInCome.ashx?";
    //获取个人每个月的总收入
    public static final String FINANCE_LIST_URI = "FinanceList.ashx?";
    //总人数，总订单数，总成交额，个人绩效
    public static final String ALL_NUMBER_URI = "AllNumber.ashx?";
    //获取引导图
    public static final String GET_LEAD_IMAGE = "GetGuideMap.ashx?";
    //设置交车列表中的是否付尾款
    public  static final String JIAO_CHE_URI = "EditOFPayState.ashx?";
    // 版本跟新
    public static String UPDATA_URI = "http://upload.dealer.example/GetNumber.ashx?id=1";
    //设置交付时间 接口
    public static final String EDITDELIVERYTIME_URI = "EditDeliveryTime.ashx?" ;
}
