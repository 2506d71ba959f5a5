/*
 * Wraps controller response bodies in a Response envelope and can turn them into JSONP, acting as
 * Spring MVC response-body advice. beforeBodyWrite first runs a chain of early exits: the feature
 * is off, the value is already wrapped, the handler is an actuator endpoint, the method is on the
 * skip list, or a request parameter opts out. It then picks success or failure wrapping and checks
 * the callback parameters. exceptionHandler returns thrown exceptions as the body, so they reach
 * failurePacket.
 */
package com.velnotix.framework.web.resolver;

import com.fasterxml.jackson.databind.util.JSONPObject;
import com.velnotix.framework.base.exception.NoLoginException;
import com.velnotix.framework.base.model.Response;
import com.velnotix.framework.base.utils.ContextUtils;
import com.velnotix.framework.base.utils.ObjectUtils;
import com.velnotix.framework.web.exception.NoAuthorityException;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.endpoint.mvc.MvcEndpoint;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonValue;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

public class CustomResponseBodyResolver implements ResponseBodyAdvice<Object> {

    /**
     * Allows only letters, digits, underscore and dot, so "cb.handle_1" passes and "alert(1)"
     * fails; the star also lets an empty value match.
     */
    private final static Pattern CALLBACK_PARAM_PATTERN = Pattern.compile("[0-9A-Za-z_\\.]*");

    private final static Logger logger = LoggerFactory.getLogger(CustomResponseBodyResolver.class);

    /**
     * 动态jsonp参数
     */
    private String[] jsonpQueryParamNames = new String[]{"jsonp", "callback"};

    /**
     * 动态参数是否开启的参数名
     */
    @Value("${packet_param_name:packet}")
    private String packetParamName;

    /**
     * 某些case不需要分包处理
     */
    private String[] skipPacketAdapterWithMethod;

    /**
     * 是否开启分包处理
     */
    @Value("${packet_enable:true}")
    private boolean enable = true;

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // 所有都支持
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object o, MethodParameter methodParameter, MediaType mediaType, Class<? extends HttpMessageConverter<?>> aClass, ServerHttpRequest request, ServerHttpResponse response) {
        // 未开启分包处理
        if (!enable) {
            return o;
        }

        // 如果已经分包,跳过
        if(isSkipPacket(o)){
            return o;
        }

        // 如果是MvcEndpoint不处理
        if (MvcEndpoint.class.isAssignableFrom(methodParameter.getMember().getDeclaringClass())) {
            return o;
        }

        // The cast assumes a servlet-based request; the servlet form is needed for getParameter.
        HttpServletRequest servletRequest = ((ServletServerHttpRequest) request).getServletRequest();
        // Yields a name such as com.foo.TestController.echo, matched exactly against
        // skipPacketAdapterWithMethod; a null method gives "" instead.
        String methodName = getHandlerMethodFullName(methodParameter.getMethod());

        // 如果在skipPacketAdapterWithMethod内不处理
        // 如果请求参数指定不分包,也不处理
        boolean notPacket = ObjectUtils.containsElement(skipPacketAdapterWithMethod, methodName)
                || (null != packetParamName && Boolean.FALSE.toString().equalsIgnoreCase(servletRequest.getParameter(packetParamName)));

        if (!notPacket) {
            // Exceptions arrive here as bodies because exceptionHandler returns them unchanged.
            if (o instanceof Exception) {
                o = failurePacket((Exception) o);
            } else {
                o = successPacket(o);
            }
        }

        // JSONP only answers requests without a signed-in user, so a page on another origin can't
        // read a user's own data by loading it as a script.
        for (String name : jsonpQueryParamNames) {
            String value = servletRequest.getParameter(name);
            if (value != null && null == ContextUtils.currentUser(false)) {
                if (isValidJsonpQueryParam(value)) {
                    MappingJacksonValue jsonpValue = new MappingJacksonValue(o);
                    MediaType contentTypeToUse = getContentType(mediaType, request, response);
                    response.getHeaders().setContentType(contentTypeToUse);
                    jsonpValue.setJsonpFunction(value);
                    return jsonpValue;
                } else {
                    logger.debug("Ignoring invalid jsonp parameter value: {}", value);
                }
            }
        }

        return o;
    }

    public String[] getJsonpQueryParamNames() {
        return jsonpQueryParamNames;
    }

    public void setJsonpQueryParamNames(String[] jsonpQueryParamNames) {
        this.jsonpQueryParamNames = jsonpQueryParamNames;
    }

    public String getPacketParamName() {
        return packetParamName;
    }

    public void setPacketParamName(String packetParamName) {
        this.packetParamName = packetParamName;
    }

    public String[] getSkipPacketAdapterWithMethod() {
        return skipPacketAdapterWithMethod;
    }

    public void setSkipPacketAdapterWithMethod(String[] skipPacketAdapterWithMethod) {
        this.skipPacketAdapterWithMethod = skipPacketAdapterWithMethod;
    }

    protected boolean isValidJsonpQueryParam(String value) {
        return CALLBACK_PARAM_PATTERN.matcher(value).matches();
    }

    /**
     * Ignores all arguments and always answers application/javascript; subclasses may override
     * this.
     */
    protected MediaType getContentType(MediaType contentType, ServerHttpRequest request, ServerHttpResponse response) {
        return new MediaType("application", "javascript");
    }

    /**
     * 返回完整方法名,如：com.foo.TestController.echo
     */
    private String getHandlerMethodFullName(Method method) {
        if (null != method) {
            StringBuilder sb = new StringBuilder(method.getDeclaringClass().getTypeName());
            sb.append(".");
            sb.append(method.getName());
            return sb.toString();
        }

        return "";
    }

    /**
     * Returning true for an existing Response or JSONP wrapper stops double wrapping.
     */
    protected boolean isSkipPacket(Object o) {
        if (o instanceof Response || o instanceof JSONPObject || o instanceof MappingJacksonValue)
            return true;

        return false;
    }

    /**
     * 统一处理handler抛出的Exception,不应该在Controller内处理异常
     */
    @ExceptionHandler
    @ResponseBody
    public Object exceptionHandler(Exception e) {
        return e;
    }

    protected Object successPacket(Object o) {
        return Response.success(o);
    }

    protected Object failurePacket(Exception e) {
        // Login and authority failures become an unauthenticated response carrying only the
        // message; every other exception goes to Response.failure.
        if (e instanceof NoLoginException || e instanceof NoAuthorityException)
            return Response.unAuthentication(e.getMessage());

        return Response.failure(e);
    }
}
