package com.tortatix.dospy.server.net;

public enum Parsing {
	/**
	 * 删除收藏的话题
	 */
	THREAD_FAV_DELETE,
	/**
	 * 添加话题到收藏
	 */
	THREAD_FAV_ADD,
	/**
	 * 检测话题是否收藏
	 * */
	CHECK_FAVORITE,
	/**
	 *  新版回复
	 */
	NEW_POST,
	/**
	 * 新版上传
	 */
	UPLOAD2,
	/**
	 *  上传的预解析
	 */
	UPLOADCHECK,
	/**
	 * 检查消息接口
	 */
	CHECK_NEW,
	/**
	 * 发表新话题
	 */
	NEW_THREAD,
	/**
	 * 主题详情
	 */
	THREAD_DETAIL,
	/**
	 * 收藏论坛版块取消
	 */
	FORUM_FAV_DEL,
	/**
	 * 收藏论坛版块
	 */
	FORUM_FAV_ADD,
	/**
	 * 收藏论坛列表
	 */
	FORUM_COLLECT_LIST,
	/**
	 * 获取热门论坛列表
	 */
	FORUM_FAV_ADDLIST,
	/**
	 * 换绑定邮箱
	 */
	CHANGE_EMAIL,
	/**
	 * 修改密码
	 */
	CHANGE_PASSWORD,
	/**
	 * 获取用户信息
	 */
	GET_USERINFO,
	/**
	 * 推送Tag海外服务器
	 */
	PUSH_REGISTER,
	/***
	 * 推送Tag登录海外服务器
	 */
	PUSH_LOGIN,
	/**
	 * 推送Tag国内服务器
	 */
	PUSH_USERINFO,
	/**
	 * 推送 Device Token 
	 */
	PUSH_DEVICE_TOEKN,
	/**
	 * 删除指定的消息
	 */
	MSG_DELETE,
	/**
	 * 论坛公告列表
	 */
	NOTICE_LIST,
	/**
	 * 论坛公告详情
	 */
	NOTICE_DETAIL,
	/**
	 * 查询签到
	 */
	SIGN_LOG,
	/**
	 * 签到
	 */
	SIGN,
	/**
	 * 找回密码
	 */
	FIND_PASSWORD,
	/**
	 * 资讯论坛列表
	 */
	FORUM_LIST,
	/**
	 * 最新资讯
	 */
	NEWS,
	/**
	 * 收藏的咨询列表
	 */
	NEWS_FAVORITE,
	/**
	 * 资讯详情, 
	 */
	NEWS_DETAIL,
	/**
	 * 主题列表
	 */
	THREAD_LIST,
	/**
	 * 资讯评论
	 */
	NEWS_COMMENT_LIST,
	/**
	 * 资讯评论管理的发表评论
	 */
	NEWS_COMMENT_PUBLISH,
	/**
	 * 资讯评论管理的回复
	 */
	NEWS_COMMENT_REPLY,
	/**
	 * 资讯评论管理的顶
	 */
	NEWS_COMMENT_APPROVE,
	/**
	 * 用户快速登录
	 */
	QUICK_LOGIN,
	/**
	 * 用户登录帐号
	 */
	LOGIN,
	/**
	 * 用户注册帐号
	 */
	REGIST,
	/**
	 * 用户登出
	 */
	LOG_OUT,
	/**
	 * 获取所有板块列表
	 */
	CATEGORY,
	/**
	 * 获取分类下对应各个版块的最新主题列表
	 */
	SUBJECT_LIST,
	/**
	 * 发布新主题
	 */
	POST_NEW,
	/**
	 * 发布新回复
	 */
	POST_REPLY,
	/**
	 * 获取编辑post需要的内容
	 */
	POST_EDIT_CONTEXT,
	/**
	 * 编辑已有话题/回复
	 */
	POST_EDIT,
	/**
	 * 等待验证的好友
	 */
	REQUEST_FRIEND_LIST,
	/**
	 * 好友列表
	 */
	FRIEND_LIST,
	/**
	 * 接受对方的添加好友请求
	 */
	ADD_FRIEND_AGREE,
	/**
	 * 添加好友
	 */
	ADD_FRIEND,
	/**
	 * 删除指定的好友
	 */
	DELETE_FRIEND,
	/**
	 * 系统消息
	 */
	SYSTEM_MSG_LIST,
	/**
	 * 系统消息详情
	 */
	SYSTEM_MSG_DETAIL,
	/**
	 * 私信列表
	 */
	PRIVATE_MSG_LIST,
	/**
	 * 私信详情
	 */
	PRIVATE_MSG_DETAIL,
	/**
	 * 发送私信
	 */
	MSG_SEND,
	/**
	 * 逐条发送回复消息
	 */
	MSG_REPLY,	
	/**
	 * 删除收藏的论坛
	 */
	FAVORITE_FORUM_DELETE,
	/**
	 * 清空收藏的论坛
	 */
	FAVORITE_FORUM_CLEAR,
	/**
	 * 收藏的论坛分类
	 */
	FAVORITE_FORUM_GET,
	/**
	 * 添加收藏的论坛分类 
	 */
	FAVORITE_FORUM_ADD,
	/**
	 * 收藏的论坛的校验
	 */
	FAVORITE_FORUM_CHECK,
	/**
	 * 删除指定收藏的话题
	 */
	FAVORITE_THREAD_DELETE,
	/**
	 * 清空收藏的话题 
	 */
	FAVORITE_THREAD_CLEAR,
	/**
	 * 获取收藏的话题
	 */
	FAVORITE_THREAD_GET,
	/**
	 * 添加收藏的话题 
	 */
	FAVORITE_THREAD_ADD,
	/**
	 * 收藏的话题的校验
	 */
	FAVORITE_THREAD_CHECK,
	/**
	 * 上传头像
	 */
	UPLOAD_AVATAR,
	/**
	 * 上传图片接口
	 */
	UPLOAD_IMAGE,
	/**
	 * 推荐列表
	 */
	RECOMMEND_LIST,
	/**
	 * 反馈信息接口
	 */
	FEEDBACK,
	/**
	 * 获取国家和地区列表
	 */
	COUNTRY_LIST,
	/**
	 * 发送短信验证码
	 */
	VERIFY_CODE,
	/**
	 * 用户信息注册
	 */
	USER_INFO,
	/**
	 * 绑定手机
	 */
	BIND_PHONE,
	/**
	 * 重置密码
	 */
	RESET_PASSWORD,
	/**
	 * 验证码验证
	 */
	VERI_ACCOUNT,
	/**
	 * 批量收藏话题的接口
	 */
	THREAD_FAV_ADD_BATCH,
	/**
	 * 批量收藏论坛的接口
	 */
	FORUM_FAV_ADD_BATCH,
	/**
	 * 我发表的帖子
	 */
	MY_POST_LIST,
	/**
	 * 我回复的帖子
	 */
	MY_REPLY_POST_LIST,
	/**
	 * 搜索
	 */
	SEARCH_CATEGORY,
	/**
	 * 推送消息接口
	 */
	NOTIFY_LIST,
	/**
	 * 不感兴趣
	 */
	OFF_RECOMMEND,
	/**
	 * 视频中转服务器
	 */
	VIDEO_TRANSFER,
	/**
	 * 判断是否有新的私信
	 */
	IS_NEW_MSG,
	/**
	 * qq 登录
	 */
	QQ_LOGIN,
	/**
	 * 是否有新回复
	 */
	HAS_NEW_REPLY,
	/**
	 * 咨询收藏列表
	 */
	NEWS_COLLECTION,
	/**
	 * 收藏的新闻列表
	 */
	NEWS_FAVORITE_LIST,
	/**
	 * 删除收藏的新闻
	 */
	DELETE_NEWS_FAVORITE,
}
