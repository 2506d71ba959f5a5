/*
 * Supplies the current user on request; the source is left to implementations.
 */
package com.velnotix.framework.base.user;

import java.io.Serializable;

public interface UserAware<ID extends Serializable> {
    /**
     * 当前用户
     *
     * @return
     */
    User<ID> currentUser();
}
