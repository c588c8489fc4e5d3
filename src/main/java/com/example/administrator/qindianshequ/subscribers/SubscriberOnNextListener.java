/*
 * Single callback that receives each item a ProgressSubscriber gets.
 */
package com.example.administrator.qindianshequ.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
