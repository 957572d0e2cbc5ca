/*
 * Holds the integer and string codes that screens compare against: car-selection outcomes, order
 * states 1 to 5, customer states "1" to "3", three role labels, detail-screen actions and a
 * thumbnail path suffix. ORDER_ALL joins all five order codes with commas, so one value covers
 * every order state.
 */
package com.melsatra.car.utils;

/**
 * 静态常量
 *
 * @brief 【常量】
 */
public class Constant {

    /**
     * The three selection codes 0, 1 and 2 are distinct, so a switch on one of them reaches
     * exactly one branch.
     */
    public static final int SELECT_CAR_SOIUTION = 1 ;
    public static final int SELECT_CAR_FALSE = 2 ;
    public static final int SELECT_CAR_ENTYR_CUSTOMER = 0 ;


    /** 1未审核 . **/
    public static final int ORDER_NO_EXAMINE = 1 ;
    /** 2待付款 . **/
    public static final int ORDER_NO_PAY = 2 ;
    /** 3待提车 . **/
    public static final int ORDER_NO_LEAVE_CAR = 3 ;
    /** 4已完成 . **/
    public static final int ORDER_COMPLETE = 4 ;
    /** 5未通过. **/
    public static final int ORDER_NO_THROUGH = 5 ;
    /** 全部. **/
    public static final String ORDER_ALL = "1,2,3,4,5" ;

    /** 1成交 . **/
    public static final String CUSTOMER_STATE_SUCCESS = "1" ;
    /** 2潜在 . **/
    public static final String CUSTOMER_STATE_POTENTIAL = "2" ;
    /** 3失败 . **/
    public static final String CUSTOMER_STATE_FAIL = "3" ;
    /** 销售顾问 . **/
    public static final String USER_TYPE_SALE = "销售顾问" ;
    /** 经理 . **/
    public static final String USER_TYPE_MANAGE = "经理" ;
    /** 主管 . **/
    public static final String USER_TYPE_DIRECTOR = "主管" ;

    /** 顾客详情界面 添加跟踪 . **/
    public static final int ADD_TRACK = 1 ;
    /** 顾客详情界面 修改方案 . **/
    public static final int CHANGE_TRACK = 2 ;

    /** 人员管理 ， 选项 . **/
    public static final int MANAGE_OPTION = 3 ;
    /** 图片缩略图的尾部. **/
    public static final String IMAGE_PATH_END = "_Thum/160/120" ;
}
