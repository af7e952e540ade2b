package com.briretia.paylater;

/** The service component; no present service is injected through it. */
final class AppServiceComponent extends PaylaterServiceContract {
}
