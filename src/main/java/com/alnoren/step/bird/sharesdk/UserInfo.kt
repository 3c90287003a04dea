/*
 * Holds a user's icon, name, id and gender; the no-argument constructor gives empty strings and
 * Gender.SECR.
 */
package com.alnoren.step.bird.sharesdk

data class UserInfo(
    var userIcon: String, // 取出用户信息：▲头像

    var userName: String,// 取出用户信息：▲用户昵称

    var userId: String,// 取出用户信息：▲用户id

    var userGender: Gender// 取出用户信息：▲用户性别
) {
    constructor() : this("", "", "", Gender.SECR)
}
