package com.alnoren.sdk.android.account;

/**
 * NetworkHelper picks its reply converter by switching on these constants. Access token, account,
 * account list, friend list, group list, feedback list and family member list each have their own
 * branch. Every other constant gets the raw data value back as a string, so adding a constant here
 * changes nothing unless that switch is extended too.
 */
@SuppressWarnings("unused")
public enum RequestType {

	REQUEST_REGIST_ACCOUNT,                    //注册账号
	REQUEST_CHECK_ACCOUNT_AVAILABLE,           //检查用户名是否可用
	REQUEST_CHECK_MOBILE_AVAILABLE,            //检查未绑定的手机号是否可用
	REQUEST_BINDED_CHECK_MOBILE_AVAILABLE,     //检查已绑定的手机号是否可用
	REQUEST_CHECK_EMAIL_AVAILABLE,             //检查邮箱是否可用
	REQUEST_REGIST_GUEST,                   //注册游客
	REQUEST_RETRIEVE_PASSWORD,                //找回密码
	REQUEST_SEND_SMS_VCODE,                    //发送短信验证码
	REQUEST_SEND_EMAIL_VCODE,                  //发送邮箱验证码
	REQUEST_ACCESS_TOKEN,                      //根据账号密码请求accessToken
	REQUEST_OPENID,                            //根据accessToken获取用户openid
	REQUEST_BASIC_INFO,                       //获取用户基本信息
	REQUEST_DETAIL_INFO,                       //获取用户详细信息
	REQUEST_MODIFY_NICKNAME,                   //修改用户昵称
	REQUEST_MODIFY_GENDER,                    //修改用户性别
	REQUEST_MODIFY_BIRTHDAY,                   //修改用户生日
	REQUEST_MODIFY_LOCUS,                     //修改用户地址
	REQUEST_MODIFY_DETAILINFO,                 //修改详细信息
	REQUEST_ADD_FAMILY_MEMBER,                 //添加亲人信息
	REQUEST_FAMILY_MEMBERS,                    //获取亲人列表信息
	REQUEST_MODIFY_FAMILY_MEMBER,              //修改亲人信息
	REQUEST_MODIFY_AVATAR,                     //修改用户头像
	REQUEST_MODIFY_PASSWORD,                   //修改用户的密码
	REQUEST_SUBMIT_FEEDBACK,                   //提交用户反馈信息
	REQUEST_FIND_SOMEBODY,                     //查找好友
	REQUEST_ADD_FRIEND,                        //添加好友
	REQUEST_DELETE_FRIEND,                     //删除好友
	REQUEST_REMARKS_FRIEND,                   //修改好友备注
	REQUEST_FRIENDS,                           //获取好友列表信息
	REQUEST_ADD_GROUP,                        //添加群
	REQUEST_GROUPS,                           //获取群列表
	REQUEST_GROUP_MEMBERS,                    //获取群成员列表
	REQUEST_ADD_GROUP_MEMBER,                 //添加群成员
	REQUEST_DELETE_GROUP_MEMBER,              //删除群成员
	REQUEST_DELETE_GROUP,                     //解散群
	REQUEST_ADD_GROUP_MANAGER,                   //添加管理员
	REQUEST_GROUP_MANAGERS,                      //获取管理员
	REQUEST_DELETE_GROUP_MANAGER,                //删除管理员
	REQUEST_BIND_MOBILE,                       //绑定手机号
	REQUEST_BIND_EMAIL,                        //绑定邮箱
	REQUEST_BIND_QQ,                           //绑定QQ
	REQUEST_BIND_WEIXIN,                       //绑定微信
	REQUEST_UNBIND_MOBILE,                     //解绑手机号
	REQUEST_UNBIND_EMAIL,                      //解绑邮箱
	REQUEST_UNBIND_QQ,                         //解绑QQ
	REQUEST_UNBIND_WEIXIN,                     //解绑微信
	REQUEST_FRIEND_INFO,                       //获取好友详细信息
	REQUEST_FEEDBACKS,                         //获取反馈信息列表
	REQUEST_APPLY_SUBGROUP_AUTH,               //申请下级组织权限
	REQUEST_AGREE_FRIEND,                      //同意加好友
	REQUEST_REJECT_FRIEND,                     //拒绝加好友
	REQUEST_FRIEND_APPLY,                      //格式化加好友列表
	REQUEST_QUIT_GROUP,                        //退群
	REQUEST_THIRD_PARTY_LOGIN,                 //三方登录
	REQUEST_THIRD_REGIST_ACCOUNT;              //三方注册
}
