package com.velnotix.framework.web.session;

/**
 * Description: 存储到session中的Class继承此接口表示不进行共享
 *
 */
public interface NoShare {
}
