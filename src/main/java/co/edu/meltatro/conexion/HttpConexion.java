/*
 * Sends one blocking HTTP request per call with HttpURLConnection and returns the status with the
 * whole body as text. A network failure is thrown as IOException, but an HTTP error status comes
 * back as a normal Respuesta, so callers must check exitosa.
 */
package co.edu.meltatro.conexion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Peticion HTTP de las tareas asincronas: envia el cuerpo JSON (si lo hay) y devuelve el codigo y
 * el cuerpo de la respuesta, tambien cuando el servidor responde con error.
 */
public class HttpConexion {

    public static class Respuesta {
        public final int codigo;
        public final String cuerpo;

        Respuesta(int codigo, String cuerpo) {
            this.codigo = codigo;
            this.cuerpo = cuerpo;
        }

        public boolean exitosa() {
            // Only 2xx statuses count: 204 is a success, while 304 and 404 are not.
            return codigo >= 200 && codigo < 300;
        }
    }

    public static Respuesta enviar(String metodo, String url, String cuerpo, String token) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        try {
            urlConnection.setRequestMethod(metodo);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The connect and the read each wait at most 8000 ms before failing with an
            // IOException.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);
            // A null token sends no Authorization header.
            if (token != null) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // A null body, as for GET requests, writes no output. Closing the writer flushes the
            // body before the status is read.
            if (cuerpo != null) {
                urlConnection.setDoOutput(true);
                try (OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8)) {
                    writer.write(cuerpo);
                }
            }
            int codigo = urlConnection.getResponseCode();
            // For a status of 400 or more the error stream is read; it can be null, which gives an
            // empty body.
            InputStream inputStream = codigo < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            StringBuilder buffer = new StringBuilder();
            if (inputStream != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    String linea;
                    while ((linea = reader.readLine()) != null) {
                        // Each line gets "\n" appended, so a non-empty body always ends with a
                        // newline and "\r\n" endings become "\n".
                        buffer.append(linea).append("\n");
                    }
                }
            }
            return new Respuesta(codigo, buffer.toString());
        } finally {
            // Runs on success and on exceptions, so the connection is released either way.
            urlConnection.disconnect();
        }
    }
}
