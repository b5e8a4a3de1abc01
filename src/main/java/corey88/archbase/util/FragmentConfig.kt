/*
 * Class annotation read by ArchBaseFragment; contentView -1 means no layout is inflated.
 */
package corey88.archbase.util

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FragmentConfig(val contentView:Int = -1)
