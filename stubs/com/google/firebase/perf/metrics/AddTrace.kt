// Stand-in for Firebase Performance's com.google.firebase.perf.metrics.AddTrace annotation: marks a method; nothing is measured.
package com.google.firebase.perf.metrics

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AddTrace(val name: String)
