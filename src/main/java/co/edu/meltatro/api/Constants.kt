/*
 * Holds the compile-time strings that build the API base addresses and endpoint paths, along with
 * the integer codes used for response outcomes and for choosing how a message is shown.
 */
package co.edu.meltatro.api

object Constants {
    private const val PRODUCTION_DOMAIN = "https://api.example"
    private const val TEST_DOMAIN = "https://test.example"
    private const val DEVELOPMENT_DOMAIN = "http://192.168.101.7"
    /**
     * Selects the domain that both ROOT_URL and ARGUS_URL use; because these are const vals,
     * changing it takes effect only after a rebuild.
     */
    private const val DOMAIN = PRODUCTION_DOMAIN
    private const val PORT = ":3008"
    const val ROOT_URL = "$DOMAIN$PORT"

    private const val ARGUS_PORT = ":4000"
    const val ARGUS_URL = "$DOMAIN$ARGUS_PORT"
    const val URL_POST_ARGUS_LOGIN = "/login"
    const val URL_POST_ARGUS_USER_INFO = "/darinfoUsuario"
    const val URL_POST_ARGUS_LEVELS = "/niveles"

    const val URL_GET_EVALUATION_SURVEY_RESULT = "/calificaciones/findEvaDocente/"
    const val URL_GET_SATISFACTION_SURVEY_RESULT = "/calificaciones/asignatura/encuesatisfaccion/{num_id}"

    // Response Codes
    const val SUCCESS_CODE = 0
    const val INCORRECT_VALUES_CODE = 1
    const val NO_DATA_CODE = -1
    const val SYSTEM_ERROR_CODE = -2
    const val NO_NETWORK_ERROR = -3
    const val USER_ERROR_CODE = -4
    const val FILE_SAVE_ERROR_CODE = -5
    const val SERVER_ERROR_CODE = -6
    const val CONNECTION_ERROR_CODE = -7
    const val USER_ALREADY_EXISTS = -8

    // Message types
    const val CODE_VIEW = 1
    const val CODE_DIALOG = 2
    const val CODE_SNACK_BAR = 3
}
