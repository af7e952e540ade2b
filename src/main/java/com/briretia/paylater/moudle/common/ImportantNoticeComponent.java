package com.briretia.paylater.moudle.common;

/**
 * CommonInjectActivity casts its component to this type and injects an ImportantNoticeActivity
 * through it.
 */
public interface ImportantNoticeComponent {
    void injectImportantNoticeActivity(ImportantNoticeActivity importantNoticeActivity);
}
