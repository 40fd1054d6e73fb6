/*
 * Holds the JSON key names used for evaluation result entries.
 */
package co.edu.meltatro.api

object JsonKeys {

    const val EVALUATION_RESULT_ID = "id"
    const val EVALUATION_RESULT_MESSAGE = "mensaje"

}
