/*
 * Class annotation, kept at runtime for reflection, holding an activity's layout and toolbar ids.
 */
package corey88.archbase.util

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActivityConfig(val contentView:Int = -1, val toolbarId: Int = -1)
