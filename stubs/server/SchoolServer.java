// Stand-in for the school's backend, for local runs and tests of the app. Serves the app's
// endpoints from a small in-memory store seeded from data.json: HTTPS on 127.0.0.1:4000 and :3008,
// plain HTTP on :83 for the ID-card photos. What the app saves changes the store until it stops.
// Run: java [-Dapp.version=X] -cp gson-2.8.9.jar stubs/server/SchoolServer.java <keystore.p12> [data.json]

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {

    static final String[] DIAS = {"Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};

    // ---- Store, as read from data.json ----

    static class Store {
        String version = "";
        List<Periodo> periodos = new ArrayList<>();
        List<Usuario> usuarios = new ArrayList<>();
        List<Asignatura> asignaturas = new ArrayList<>();
        List<Actividad> actividades = new ArrayList<>();
        List<Nota> notas = new ArrayList<>();
        List<Representante> representantes = new ArrayList<>();
        List<Notificacion> notificaciones = new ArrayList<>();
    }

    static class Periodo { String id, padre, hijo, descripcion, estado; }

    static class Usuario {
        String codigo, password, rol, nombres, apellidos, idEstudiante;
        boolean evaluacionDocente, encuestaSatisfaccion;
    }

    static class Asignatura { String id, nombre, docente, periodo; List<Modalidad> modalidades = new ArrayList<>(); }

    static class Modalidad { String detalle; int porcentaje; List<Grupo> grupos = new ArrayList<>(); }

    static class Grupo {
        String id, numero, solicitud;
        List<String> estudiantes = new ArrayList<>();
        List<Clase> clases = new ArrayList<>();
        transient Asignatura asignatura;  // set after loading
        transient Modalidad modalidad;
    }

    static class Clase { String dia, hora, jornada, bloque, aula; }

    static class Actividad { String id, solicitud, descripcion, idDidactica, didactica; int porcentaje, porcentajeDidactica; }

    static class Nota {
        String id, actividad, estudiante, valor;

        Nota copia() {
            Nota n = new Nota();
            n.id = id; n.actividad = actividad; n.estudiante = estudiante; n.valor = valor;
            return n;
        }
    }

    static class Representante { String id, grupo, periodo, estudiante, estado; }

    static class Notificacion { String id, codigo, periodo, tipo, mensaje, fecha, estado, actividad; }

    /** Thrown by handlers to answer with an error status and {"mensaje": ...}; success is 200 with the returned body. */
    static class Fallo extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fallo(int status, String mensaje) {
            super(mensaje);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store;
    private final String version;
    private final Map<String, String> sesiones = new HashMap<>();      // log-in token -> codigo
    private final Map<String, String[]> tokensPush = new HashMap<>();  // codigo -> {rol, token}
    private final SecureRandom random = new SecureRandom();
    private final List<Grupo> grupos = new ArrayList<>();             // every group of every subject

    SchoolServer(String json) {
        store = gson.fromJson(json, Store.class);
        version = System.getProperty("app.version", store.version);
        for (Asignatura a : store.asignaturas) {
            for (Modalidad m : a.modalidades) {
                for (Grupo g : m.grupos) {
                    g.asignatura = a;
                    g.modalidad = m;
                    grupos.add(g);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("uso: java -cp gson.jar SchoolServer.java <keystore.p12> [data.json]");
            System.exit(2);
        }
        String datos = args.length > 1 ? args[1] : "stubs/server/data.json";
        SchoolServer server = new SchoolServer(Files.readString(Path.of(datos)));

        char[] clave = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        for (int puerto : new int[] {4000, 3008}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::atenderApi);
            https.start();
        }
        HttpServer fotos = HttpServer.create(new InetSocketAddress("127.0.0.1", 83), 0);
        fotos.createContext("/", server::atenderFotos);
        fotos.start();
        System.out.println("SchoolServer ready");
        System.out.flush();
    }

    // ---- HTTP plumbing ----

    void atenderApi(HttpExchange ex) {
        int status = 200;
        Object respuesta;
        try {
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> ruta = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) ruta.add(s);
            }
            synchronized (this) {
                respuesta = rutear(ex.getRequestMethod(), ruta, cuerpo, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Fallo f) {
            status = f.status;
            respuesta = obj("mensaje", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            respuesta = obj("mensaje", "Error interno del servidor");
        }
        byte[] bytes = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        enviar(ex, status, "application/json; charset=utf-8", bytes);
    }

    // GET /carnet/index.php?code={codigo} (port 83) -> PNG for a known student, 404 otherwise.
    void atenderFotos(HttpExchange ex) {
        String query = ex.getRequestURI().getQuery();
        String codigo = query != null && query.startsWith("code=") ? query.substring(5) : "";
        Usuario u = usuario(codigo);
        if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().equals("/carnet/index.php")
                && u != null && "7".equals(u.rol)) {
            enviar(ex, 200, "image/png", foto(codigo));
        } else {
            enviar(ex, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void enviar(HttpExchange ex, int status, String tipo, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] foto(String codigo) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(codigo.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** True when the path has exactly these segments; a null in the pattern matches any segment. */
    static boolean es(List<String> ruta, String... patron) {
        if (ruta.size() != patron.length) return false;
        for (int i = 0; i < patron.length; i++) {
            if (patron[i] != null && !patron[i].equals(ruta.get(i))) return false;
        }
        return true;
    }

    Object rutear(String metodo, List<String> p, String cuerpo, String autorizacion) {
        boolean get = metodo.equals("GET");
        boolean post = metodo.equals("POST");
        if (post && es(p, "loginmovil")) return login(objeto(cuerpo));
        if (post && es(p, "infotokenMovilAcademico")) return infoToken(objeto(cuerpo));
        if (get && es(p, "api", "periodosApp", null)) return periodos(p.get(2));
        if (get && es(p, "foas", "horarioGrupoApp", null, null, null)) return horario(p.get(2), p.get(3), p.get(4));
        if (get && es(p, "foas", "getCalificacionesEstudiante", null, null)) return notasEstudiante(p.get(2), p.get(3));
        if (get && es(p, "foas", "asignatura", null, null)) return materiasDocente(p.get(2), p.get(3));
        if (get && es(p, "foas", "actividadsol", null)) return actividades(p.get(2));
        if (get && es(p, "foas", "estudiantesGrupoApp", null, null, null)) return estudiantesCalificar(p.get(2), p.get(3), p.get(4));
        if (post && es(p, "foas", "crudCalifsEstudiante")) return crudNotas(json(cuerpo));
        if (get && es(p, "foas", "findRepresentante", null, null)) return estudiantesRepresentante(p.get(2), p.get(3));
        if (post && es(p, "foas", "representante")) return representante(objeto(cuerpo));
        if (post && es(p, "foas", "deleteRepresentante")) return borrarRepresentante(objeto(cuerpo));
        if (get && es(p, "foas", "notificaciones", null, null)) return notificaciones(p.get(2), p.get(3), autorizacion);
        if (post && es(p, "foas", "notificacionesAppIn")) return guardarTokenPush(objeto(cuerpo));
        if (get && es(p, "foas", "versionApp")) return obj("version", version);
        if (post && es(p, "calificaciones", "findEvaDocente")) return evaluacionDocente(json(cuerpo));
        if (get && es(p, "calificaciones", "asignatura", "encuesatisfaccion", null)) return encuestaSatisfaccion(p.get(3));
        throw new Fallo(404, "Recurso no encontrado");
    }

    // ---- Log-in ----

    // POST :4000/loginmovil {"username": codigo, "password"} -> {"token"}; 401 when they don't match.
    Object login(JsonObject o) {
        Usuario u = usuario(texto(o, "username"));
        if (u == null || !u.password.equals(texto(o, "password"))) throw new Fallo(401, "Usuario o contraseña incorrectos");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sesiones.put(token.toString(), u.codigo);
        return obj("token", token.toString());
    }

    // POST :4000/infotokenMovilAcademico {"token"} -> {"rol"}; 401 for an unknown token.
    Object infoToken(JsonObject o) {
        String codigo = sesiones.get(texto(o, "token"));
        if (codigo == null) throw new Fallo(401, "Token inválido");
        return obj("rol", usuario(codigo).rol);
    }

    // GET /api/periodosApp/{codigo} -> [{id_periodo, descripcion_padre, descripcion_hijo, descripcion_periodo}];
    // every period for a known user, [] for an unknown one.
    Object periodos(String codigo) {
        List<Object> lista = new ArrayList<>();
        if (usuario(codigo) != null) {
            for (Periodo pe : store.periodos) {
                lista.add(obj("id_periodo", pe.id, "descripcion_padre", pe.padre, "descripcion_hijo", pe.hijo,
                        "descripcion_periodo", pe.descripcion));
            }
        }
        return lista;
    }

    // ---- Schedule and student grades ----

    // GET /foas/horarioGrupoApp/{codigo}/{periodo}/{variable}, variable "1" teacher, "2" student ->
    // [{dia, materia: [{materia, grupo, modalidad, hora, jornada, bloque, aula}]}], only days with classes.
    Object horario(String codigo, String periodo, String variable) {
        if (!variable.equals("1") && !variable.equals("2")) throw new Fallo(400, "Variable desconocida: " + variable);
        List<Object> dias = new ArrayList<>();
        for (String dia : DIAS) {
            List<Object> clases = new ArrayList<>();
            for (Grupo g : grupos) {
                Asignatura a = g.asignatura;
                boolean suyo = variable.equals("1") ? a.docente.equals(codigo) : g.estudiantes.contains(codigo);
                if (!suyo || !a.periodo.equals(periodo)) continue;
                for (Clase c : g.clases) {
                    if (!c.dia.equals(dia)) continue;
                    clases.add(obj("materia", a.nombre, "grupo", g.numero, "modalidad", g.modalidad.detalle,
                            "hora", c.hora, "jornada", c.jornada, "bloque", c.bloque, "aula", c.aula));
                }
            }
            if (!clases.isEmpty()) dias.add(obj("dia", dia, "materia", clases));
        }
        return dias;
    }

    // GET /foas/getCalificacionesEstudiante/{codigo}/{periodo} -> one entry per subject of the student:
    // {asignatura_nombre, estado_nota, nota_final, modalidades: [{modalidad, porcentaje, nota_modalidad,
    // didacticas: [{docente, didactica, porcentajeDidactica, actividad, porcentajeActividad, nota}]}]}.
    // An activity's nota is null until graded. Grades accumulate: missing ones count as 0; "--" when
    // the student has none at all.
    Object notasEstudiante(String codigo, String periodo) {
        Usuario est = usuario(codigo);
        List<Object> materias = new ArrayList<>();
        if (est == null) return materias;
        for (Asignatura a : store.asignaturas) {
            if (!a.periodo.equals(periodo)) continue;
            List<Object> modalidades = new ArrayList<>();
            double notaFinal = 0;
            boolean algunaNota = false;
            for (Modalidad m : a.modalidades) {
                Grupo g = null;
                for (Grupo x : m.grupos) {
                    if (x.estudiantes.contains(codigo)) g = x;
                }
                if (g == null) continue;
                List<Object> didacticas = new ArrayList<>();
                double notaModalidad = 0;
                boolean conNota = false;
                for (Actividad act : actividadesDe(g.solicitud)) {
                    Nota n = nota(store.notas, act.id, est.idEstudiante);
                    if (n != null) {
                        notaModalidad += Double.parseDouble(n.valor) * act.porcentaje / 100.0 * act.porcentajeDidactica / 100.0;
                        conNota = true;
                    }
                    didacticas.add(obj("docente", nombre(usuario(a.docente)), "didactica", act.didactica,
                            "porcentajeDidactica", "" + act.porcentajeDidactica, "actividad", act.descripcion,
                            "porcentajeActividad", "" + act.porcentaje, "nota", n != null ? n.valor : null));
                }
                notaFinal += notaModalidad * m.porcentaje / 100.0;
                algunaNota |= conNota;
                modalidades.add(obj("modalidad", m.detalle, "porcentaje", "" + m.porcentaje,
                        "nota_modalidad", conNota ? decimal(notaModalidad) : "--", "didacticas", didacticas));
            }
            if (modalidades.isEmpty()) continue;
            materias.add(obj("asignatura_nombre", a.nombre, "estado_nota", periodo(a.periodo).estado,
                    "nota_final", algunaNota ? decimal(notaFinal) : "--", "modalidades", modalidades));
        }
        return materias;
    }

    // ---- Teacher: subjects, activities, grading ----

    // GET /foas/asignatura/{codigoDocente}/{periodo} -> [{asignatura: {id_asignatura, asignatura_nombre},
    // intensidades_horarias: [{LabacTipoModalidad: {detalle}, LabacPorcentajeMod: {porcentaje},
    // grupos: [{id_grupo, num_grupo, solicitudes: [{id_solicitud_oferta}]}]}]}].
    Object materiasDocente(String codigo, String periodo) {
        List<Object> materias = new ArrayList<>();
        for (Asignatura a : store.asignaturas) {
            if (!a.docente.equals(codigo) || !a.periodo.equals(periodo)) continue;
            List<Object> intensidades = new ArrayList<>();
            for (Modalidad m : a.modalidades) {
                List<Object> grupos = new ArrayList<>();
                for (Grupo g : m.grupos) {
                    grupos.add(obj("id_grupo", g.id, "num_grupo", g.numero,
                            "solicitudes", List.of(obj("id_solicitud_oferta", g.solicitud))));
                }
                intensidades.add(obj("LabacTipoModalidad", obj("detalle", m.detalle),
                        "LabacPorcentajeMod", obj("porcentaje", "" + m.porcentaje), "grupos", grupos));
            }
            materias.add(obj("asignatura", obj("id_asignatura", a.id, "asignatura_nombre", a.nombre),
                    "intensidades_horarias", intensidades));
        }
        return materias;
    }

    // GET /foas/actividadsol/{idSolicitudOferta} -> [{id_actividad_evaluativa, id_didactica_evaluativa,
    // descripcion, porcentajeActividad, descripcionDidactica, porcentajeDidactica, id_solicitud_oferta}];
    // 404 for an unknown offer.
    Object actividades(String solicitud) {
        grupoDeSolicitud(solicitud);
        List<Object> lista = new ArrayList<>();
        for (Actividad a : actividadesDe(solicitud)) {
            lista.add(obj("id_actividad_evaluativa", a.id, "id_didactica_evaluativa", a.idDidactica,
                    "descripcion", a.descripcion, "porcentajeActividad", "" + a.porcentaje,
                    "descripcionDidactica", a.didactica, "porcentajeDidactica", "" + a.porcentajeDidactica,
                    "id_solicitud_oferta", a.solicitud));
        }
        return lista;
    }

    // GET /foas/estudiantesGrupoApp/{idGrupo}/{idActividad}/{idSolicitudOferta} -> [{id_estudiante,
    // identificacion, codigo_estudiante, nombres, apellidos, nota, id_nota_actividad, estado}];
    // nota and id_nota_actividad are null without a grade; estado "I" (closed period) means read-only.
    Object estudiantesCalificar(String idGrupo, String idActividad, String solicitud) {
        Grupo g = grupo(idGrupo);
        Actividad act = actividad(idActividad);
        if (!g.solicitud.equals(solicitud) || !act.solicitud.equals(solicitud)) {
            throw new Fallo(404, "La actividad no pertenece a esa oferta");
        }
        String estado = periodo(g.asignatura.periodo).estado;
        List<Object> lista = new ArrayList<>();
        for (String codigo : g.estudiantes) {
            Usuario u = usuario(codigo);
            Nota n = nota(store.notas, idActividad, u.idEstudiante);
            Map<String, Object> e = datosEstudiante(u);
            e.put("nota", n != null ? n.valor : null);
            e.put("id_nota_actividad", n != null ? n.id : null);
            e.put("estado", estado);
            lista.add(e);
        }
        return lista;
    }

    // POST /foas/crudCalifsEstudiante/ body [{id_actividad, id_estudiante, nota_actividad?, id_nota_actividad?}, ...]:
    // nota without id creates, both change, id without nota deletes. -> {"creadas","modificadas","eliminadas"};
    // 400 {"mensaje"} if any entry can't be applied, and then nothing is applied.
    Object crudNotas(JsonElement cuerpo) {
        if (!cuerpo.isJsonArray()) throw new Fallo(400, "Se esperaba una lista de notas");
        List<Nota> notas = new ArrayList<>();
        for (Nota n : store.notas) notas.add(n.copia());
        Map<String, Object> hechas = obj("mensaje", "Notas guardadas", "creadas", 0, "modificadas", 0, "eliminadas", 0);
        for (JsonElement el : cuerpo.getAsJsonArray()) {
            if (!el.isJsonObject()) throw new Fallo(400, "Entrada inválida: " + el);
            String accion;
            try {
                accion = aplicarNota(notas, el.getAsJsonObject());
            } catch (Fallo f) {
                throw new Fallo(400, f.getMessage());
            }
            hechas.put(accion, (Integer) hechas.get(accion) + 1);
        }
        store.notas = notas;
        return hechas;
    }

    /** Applies one crud entry to notas and says what it did: "creadas", "modificadas" or "eliminadas". */
    String aplicarNota(List<Nota> notas, JsonObject o) {
        String idNota = texto(o, "id_nota_actividad");
        String valor = texto(o, "nota_actividad");
        String idActividad = texto(o, "id_actividad");
        String idEstudiante = texto(o, "id_estudiante");
        if (idNota == null) {
            if (valor == null) throw new Fallo(400, "Entrada sin nota_actividad ni id_nota_actividad");
            Actividad act = actividad(idActividad);
            Usuario est = estudiante(idEstudiante);
            if (!grupoDeSolicitud(act.solicitud).estudiantes.contains(est.codigo)) {
                throw new Fallo(400, "El estudiante " + idEstudiante + " no está en el grupo de la actividad");
            }
            if (nota(notas, act.id, est.idEstudiante) != null) {
                throw new Fallo(400, "El estudiante " + idEstudiante + " ya tiene nota en la actividad " + act.id);
            }
            revisarPeriodoAbierto(act);
            Nota n = new Nota();
            n.id = siguienteId(notas.stream().map(x -> x.id).toList());
            n.actividad = act.id;
            n.estudiante = est.idEstudiante;
            n.valor = validarNota(valor);
            notas.add(n);
            return "creadas";
        }
        Nota n = null;
        for (Nota x : notas) {
            if (x.id.equals(idNota)) n = x;
        }
        if (n == null) throw new Fallo(400, "Nota desconocida: " + idNota);
        if ((idActividad != null && !idActividad.equals(n.actividad))
                || (idEstudiante != null && !estudiante(idEstudiante).idEstudiante.equals(n.estudiante))) {
            throw new Fallo(400, "La nota " + idNota + " no corresponde a esa actividad y estudiante");
        }
        revisarPeriodoAbierto(actividad(n.actividad));
        if (valor == null) {
            notas.remove(n);
            return "eliminadas";
        }
        n.valor = validarNota(valor);
        return "modificadas";
    }

    static String validarNota(String valor) {
        double v;
        try {
            v = Double.parseDouble(valor.trim());
        } catch (NumberFormatException e) {
            throw new Fallo(400, "Nota inválida: " + valor);
        }
        if (!(v >= 0 && v <= 5)) throw new Fallo(400, "La nota debe estar entre 0 y 5: " + valor);
        return valor.trim();
    }

    void revisarPeriodoAbierto(Actividad act) {
        if ("I".equals(periodo(grupoDeSolicitud(act.solicitud).asignatura.periodo).estado)) {
            throw new Fallo(400, "El periodo de la actividad " + act.id + " está cerrado");
        }
    }

    // ---- Group representative ----

    // GET /foas/findRepresentante/{idGrupo}/{idSolicitudOferta} -> [{nombres, apellidos, id_estudiante,
    // identificacion, codigo_estudiante}], plus estado ("P"/"A") and id_representante on the group's
    // current representative only.
    Object estudiantesRepresentante(String idGrupo, String solicitud) {
        Grupo g = grupo(idGrupo);
        if (!g.solicitud.equals(solicitud)) throw new Fallo(404, "El grupo no pertenece a esa oferta");
        Representante rep = representanteDe(g.id, g.asignatura.periodo);
        List<Object> lista = new ArrayList<>();
        for (String codigo : g.estudiantes) {
            Usuario u = usuario(codigo);
            Map<String, Object> e = datosEstudiante(u);
            if (rep != null && rep.estudiante.equals(u.idEstudiante)) {
                e.put("estado", rep.estado);
                e.put("id_representante", rep.id);
            }
            lista.add(e);
        }
        return lista;
    }

    // POST /foas/representante/ has two forms, told apart by "estado":
    //  save:     {"codigo": teacher code, "id_estudiante": student identificacion (or id_estudiante),
    //             "grupo": id_grupo, "periodo"} -> pending "P" representative + notification to the
    //             student; 400 when the group already has one.
    //  response: {"codigo": student code, "periodo", "estado": "A" (or "R" to refuse)} -> sets the
    //             student's pending representatives of that period; 404 when there is none pending.
    Object representante(JsonObject o) {
        String periodo = requerido(o, "periodo");
        if (o.has("estado")) {
            String estado = requerido(o, "estado");
            if (!estado.equals("A") && !estado.equals("R")) throw new Fallo(400, "Estado inválido: " + estado);
            Usuario est = usuario(requerido(o, "codigo"));
            int cambiados = 0;
            for (Representante r : store.representantes) {
                if (est != null && r.estudiante.equals(est.idEstudiante) && r.periodo.equals(periodo) && r.estado.equals("P")) {
                    r.estado = estado;
                    cambiados++;
                }
            }
            if (cambiados == 0) throw new Fallo(404, "No tiene solicitudes de representante pendientes");
            return obj("mensaje", "Respuesta registrada", "actualizados", cambiados);
        }
        Usuario docente = usuario(requerido(o, "codigo"));
        Usuario est = estudiante(requerido(o, "id_estudiante"));
        Grupo g = grupo(requerido(o, "grupo"));
        Asignatura a = g.asignatura;
        if (docente == null || !a.docente.equals(docente.codigo)) throw new Fallo(400, "El docente no dicta ese grupo");
        if (!a.periodo.equals(periodo)) throw new Fallo(400, "El grupo no es del periodo " + periodo);
        if (!g.estudiantes.contains(est.codigo)) throw new Fallo(400, "El estudiante no pertenece al grupo");
        if (representanteDe(g.id, periodo) != null) throw new Fallo(400, "El grupo ya tiene representante");
        Representante r = new Representante();
        r.id = siguienteId(store.representantes.stream().map(x -> x.id).toList());
        r.grupo = g.id;
        r.periodo = periodo;
        r.estudiante = est.idEstudiante;
        r.estado = "P";
        store.representantes.add(r);
        Notificacion n = new Notificacion();
        n.id = siguienteId(store.notificaciones.stream().map(x -> x.id).toList());
        n.codigo = est.codigo;
        n.periodo = periodo;
        n.tipo = "2";
        n.mensaje = "El docente " + nombre(docente) + " le solicita ser representante del grupo " + g.numero
                + " de " + a.nombre + ".";
        n.fecha = LocalDate.now().toString();
        n.estado = "0";
        n.actividad = "";
        store.notificaciones.add(n);
        return obj("mensaje", "Solicitud de representante registrada", "id_representante", r.id);
    }

    // POST /foas/deleteRepresentante/ {"id_estudiante", "id_representante", "periodo", "grupo", "codigo"}
    // -> removes it; 404 when no representative has that id, group, period and student (id_estudiante:
    // the student's identificacion or id_estudiante).
    Object borrarRepresentante(JsonObject o) {
        String id = requerido(o, "id_representante");
        String grupo = requerido(o, "grupo");
        String periodo = requerido(o, "periodo");
        String estudiante = estudiante(requerido(o, "id_estudiante")).idEstudiante;
        for (Representante r : store.representantes) {
            if (r.id.equals(id) && r.grupo.equals(grupo) && r.periodo.equals(periodo) && r.estudiante.equals(estudiante)) {
                store.representantes.remove(r);
                return obj("mensaje", "Representante eliminado");
            }
        }
        throw new Fallo(404, "Representante no encontrado");
    }

    // ---- Notifications and push tokens ----

    // GET /foas/notificaciones/{codigo}/{periodo}, header "Authorization: Bearer <log-in token of codigo>"
    // -> [{id_notificacion, id_tipo_notificacion, mensaje_notificacion, fecha, estado_notificacion, icono,
    // id_actividad_evaluativa}]; 400 when the token is missing, unknown or someone else's.
    Object notificaciones(String codigo, String periodo, String autorizacion) {
        String token = autorizacion != null && autorizacion.startsWith("Bearer ") ? autorizacion.substring(7).trim() : "";
        if (!codigo.equals(sesiones.get(token))) throw new Fallo(400, "Token inválido");
        List<Object> lista = new ArrayList<>();
        for (Notificacion n : store.notificaciones) {
            if (!n.codigo.equals(codigo) || !n.periodo.equals(periodo)) continue;
            lista.add(obj("id_notificacion", n.id, "id_tipo_notificacion", n.tipo, "mensaje_notificacion", n.mensaje,
                    "fecha", n.fecha, "estado_notificacion", n.estado, "icono", "ic_notification",
                    "id_actividad_evaluativa", n.actividad));
        }
        return lista;
    }

    // POST /foas/notificacionesAppIn {"codigo", "rol", "token": push token} -> {"mensaje": "ok"};
    // 400 when a field is missing.
    Object guardarTokenPush(JsonObject o) {
        String codigo = requerido(o, "codigo");
        tokensPush.put(codigo, new String[] {requerido(o, "rol"), requerido(o, "token")});
        return obj("mensaje", "ok");
    }

    // ---- Surveys ----

    // POST /calificaciones/findEvaDocente/ [{"num_identificacion": codigo, "periodo"}] -> {"id", "mensaje"}:
    // "1" survey done, "2" pending; 404 for an unknown user or period.
    Object evaluacionDocente(JsonElement cuerpo) {
        if (!cuerpo.isJsonArray() || cuerpo.getAsJsonArray().size() == 0 || !cuerpo.getAsJsonArray().get(0).isJsonObject()) {
            throw new Fallo(400, "Se esperaba [{num_identificacion, periodo}]");
        }
        JsonObject o = cuerpo.getAsJsonArray().get(0).getAsJsonObject();
        Usuario u = usuario(requerido(o, "num_identificacion"));
        if (u == null) throw new Fallo(404, "Usuario no encontrado");
        Periodo pe = periodo(requerido(o, "periodo"));
        if (u.evaluacionDocente) return obj("id", "1", "mensaje", "Evaluación docente diligenciada");
        return obj("id", "2", "mensaje", "Tiene pendiente la evaluación docente del periodo " + pe.descripcion);
    }

    // GET /calificaciones/asignatura/encuesatisfaccion/{codigo} -> [{"case": true when done}]; 404 unknown user.
    Object encuestaSatisfaccion(String codigo) {
        Usuario u = usuario(codigo);
        if (u == null) throw new Fallo(404, "Usuario no encontrado");
        return List.of(obj("case", u.encuestaSatisfaccion));
    }

    // ---- Look-ups over the store ----

    Usuario usuario(String codigo) {
        for (Usuario u : store.usuarios) {
            if (u.codigo.equals(codigo)) return u;
        }
        return null;
    }

    /** A student by internal id_estudiante or by code (which is also the identificacion). */
    Usuario estudiante(String clave) {
        for (Usuario u : store.usuarios) {
            if ("7".equals(u.rol) && (u.codigo.equals(clave) || u.idEstudiante.equals(clave))) return u;
        }
        throw new Fallo(400, "Estudiante desconocido: " + clave);
    }

    Periodo periodo(String id) {
        for (Periodo pe : store.periodos) {
            if (pe.id.equals(id)) return pe;
        }
        throw new Fallo(404, "Periodo desconocido: " + id);
    }

    Grupo grupo(String id) {
        for (Grupo g : grupos) {
            if (g.id.equals(id)) return g;
        }
        throw new Fallo(404, "Grupo desconocido: " + id);
    }

    Grupo grupoDeSolicitud(String solicitud) {
        for (Grupo g : grupos) {
            if (g.solicitud.equals(solicitud)) return g;
        }
        throw new Fallo(404, "Solicitud de oferta desconocida: " + solicitud);
    }

    Actividad actividad(String id) {
        for (Actividad a : store.actividades) {
            if (a.id.equals(id)) return a;
        }
        throw new Fallo(id == null ? 400 : 404, "Actividad desconocida: " + id);
    }

    List<Actividad> actividadesDe(String solicitud) {
        List<Actividad> lista = new ArrayList<>();
        for (Actividad a : store.actividades) {
            if (a.solicitud.equals(solicitud)) lista.add(a);
        }
        return lista;
    }

    static Nota nota(List<Nota> notas, String actividad, String estudiante) {
        for (Nota n : notas) {
            if (n.actividad.equals(actividad) && n.estudiante.equals(estudiante)) return n;
        }
        return null;
    }

    Representante representanteDe(String grupo, String periodo) {
        for (Representante r : store.representantes) {
            if (r.grupo.equals(grupo) && r.periodo.equals(periodo)) return r;
        }
        return null;
    }

    static Map<String, Object> datosEstudiante(Usuario u) {
        return obj("id_estudiante", u.idEstudiante, "identificacion", u.codigo, "codigo_estudiante", u.codigo,
                "nombres", u.nombres, "apellidos", u.apellidos);
    }

    static String nombre(Usuario u) {
        return u.nombres + " " + u.apellidos;
    }

    static String siguienteId(List<String> ids) {
        int max = 0;
        for (String id : ids) max = Math.max(max, Integer.parseInt(id));
        return String.valueOf(max + 1);
    }

    static String decimal(double x) {
        return String.format(Locale.US, "%.1f", x);
    }

    // ---- JSON helpers ----

    static Map<String, Object> obj(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }

    static JsonElement json(String cuerpo) {
        try {
            return JsonParser.parseString(cuerpo);
        } catch (RuntimeException e) {
            throw new Fallo(400, "JSON inválido");
        }
    }

    static JsonObject objeto(String cuerpo) {
        JsonElement e = json(cuerpo);
        if (!e.isJsonObject()) throw new Fallo(400, "Se esperaba un objeto JSON");
        return e.getAsJsonObject();
    }

    /** The field as text, or null when it is absent or null. */
    static String texto(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fallo(400, "El campo " + clave + " debe ser un texto o número");
        return e.getAsString();
    }

    static String requerido(JsonObject o, String clave) {
        String v = texto(o, clave);
        if (v == null || v.isEmpty()) throw new Fallo(400, "Falta el campo " + clave);
        return v;
    }

}
