/*
 * Dynamic-proxy handler that turns each call on the proxy into a queued job. The job runs on one
 * shared background thread, inside a write transaction, under the "SQL_LOCK" monitor also used by
 * BaseWrite. The caller gets null at once. Results travel back through the first Handler found
 * among the arguments: the returned Message on success, or a message with what -1 carrying the
 * error text on failure.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ProxyHandler implements InvocationHandler {
	private Object proxied;
	// A single thread runs the jobs one at a time, in the order they were submitted.
	public static final ExecutorService databasePool = Executors.newSingleThreadExecutor();

	public ProxyHandler(Object proxied) {
		this.proxied = proxied;
	}

	/**
	 * 该方法负责集中处理动态代理类上的所有方法调用。
	 * 在单线程池中开启事务，反射执行委托类实例上的方法
	 *
	 * @param proxy  代理类实例
	 * @param method 被调用的方法对象
	 * @param args   调用参数
	 * @return 始终为 null
	 * @throws Throwable 其他异常
	 */
	@Override
	public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
		databasePool.execute(new Runnable() {
			@Override
			public void run() {
				synchronized ("SQL_LOCK") {
					Handler handler = null;
					for (Object o : args == null ? new Object[0] : args) {
						if (o instanceof Handler) {
							handler = (Handler) o;
							break;
						}
					}
					SQLiteDatabase db = null;
					Object oj;
					try {
						db = PosHelper.instance().getWrite();
						db.beginTransaction();
						oj = method.invoke(proxied, args);
						// Commits only if the target method returned without throwing; otherwise
						// endTransaction in the finally block rolls the work back.
						db.setTransactionSuccessful();
					} catch (Exception e) {
						if (handler != null)
							handler.sendMessage(handler.obtainMessage(-1, e instanceof InvocationTargetException ?
									((InvocationTargetException) e).getTargetException().getMessage() :
									e.getMessage()));
						Logger.e(e, "动态代理,方法：" + method.getName());
						return;
					} finally {
						if (db != null)
							db.endTransaction();
					}
					// If the result is not a Message, or no Handler was passed, nothing is sent
					// back.
					if (handler != null && oj instanceof Message)
						handler.sendMessage((Message) oj);
				}
			}
		});

		// Returned before the job runs, so an interface method with a primitive return type cannot
		// be proxied here, because a null result for it throws NullPointerException.
		return null;
	}
}
