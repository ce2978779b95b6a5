package no.valvonor.netthandel.superwizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KomponenterType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.LayoutItemAvdekningType;
import no.valvonor.haltrix.model.LayoutItemDinSkinneType;
import no.valvonor.netthandel.superwizard.composerV2.PKKException;
import no.valvonor.netthandel.superwizard.composerV2.PlasseringsKontrollerKomponenter;

import org.apache.log4j.Logger;

/**
 * Logikk for å plassere komponenter i fordelingen.
 * 
 */
public class KurslisteControllerLeggtilLogikk extends KurslisteControllerRefmerkingLogikk {
  private final static Logger logger = Logger.getLogger(KurslisteControllerLeggtilLogikk.class);

  private Integer refMerkeIndex = null;

  /**
   * Plasseringstabellen: komponentene gruppert på rolle-ID.
   */
  private HashMap<String, ArrayList<KomponentType>> data;

  /**
   * @return plasseringstabellen.
   */
  public HashMap<String, ArrayList<KomponentType>> getData() {
    // This returns the field itself. sjekkPlass replaces it wholesale, so a reference held from
    // before keeps the old table.
    return data;
  }

  /**
   * Tømmer kurslista og plasseringstabellen.
   */
  public void reset() {
    getModel().getKursKomponentListe().getKursKomponent().clear();
    // After this, data holds no roles at all until sjekkPlass rebuilds it.
    data = new HashMap<String, ArrayList<KomponentType>>();
  }

  /**
   * Hent neste tilgjengelige referansemerke brukt til å merke kursdeler med. Er
   * på formen -XF* der * er et heltall. Hvis f.eks. -XF117 er det største som
   * eksisterer blir neste ref merke -XF118.
   * 
   * @return En string på formatet forventa i Haltrix. Lik f.eks -XF117 hvis det
   *         er det som er neste
   */
  public String getNextRefMerke() {
    int max = 0;

    // hent heltalldelen fra refmerkene og sjekk om det er noe større enn max
    for (KursKomponentType k : getKursliste()) {
      // Every refmerke in the kursliste must be "-XF" followed by an integer, or this throws
      // NumberFormatException. Example: -XF3 and -XF117 give max 117 and the result -XF118. An
      // empty list gives -XF1, and negative numbers never raise max.
      int i = Integer.parseInt(k.getRefMerke().substring(3));
      if (i > max) {
        max = i;
      }
    }

    max++; // neste er en større enn max

    refMerkeIndex = Integer.valueOf(max);
    return "-XF" + refMerkeIndex;
  }

  /**
   * Sjekk om en gitt string er et gyldig referansemerke: på formen -XF
   * etterfulgt av et heltall, og ikke allerede i bruk i kurslista.
   * 
   * @param refmerke en komponents referansemerke
   * @return true for gyldig refmerke
   */
  public boolean isValidRefMerke(final String refmerke) {
    final String signatur = "isValidRefMerke(String) - ";
    boolean retur = true;

    if (refmerke == null) {
      logger.debug(signatur + "refmerke == null");
      retur = false;
    } else if (refmerke.length() < 4) {
      logger.debug(signatur + "refmerke.length() < 4");
      retur = false;
    } else if (!refmerke.startsWith("-XF")) {
      logger.debug(signatur + "!refmerke.startsWith('-XF')");
      retur = false;
    } else {
      // prøv konvertering
      try {
        // parseInt accepts a sign and leading zeros, so "-XF-5" and "-XF007" pass, while numbers
        // beyond int range fail. The duplicate check below compares whole strings, so "-XF007" and
        // "-XF7" are both accepted.
        Integer.parseInt(refmerke.substring(3));
      } catch (final NumberFormatException e) {
        logger.debug(signatur + refmerke.substring(3) + " er ikke et heltall.");
        return false;
      }

      // refmerke eksisterer allerede i kurslista?
      for (KursKomponentType k : getKursliste()) {
        if (k.getRefMerke().compareTo(refmerke) == 0) {
          retur = false;
          logger.debug(signatur + "refmerke eksisterer i kurslista");
          break;
        }
      }
    }

    return retur;
  }

  /**
   * Hent alle komponentene: hovedbryteren med klemmer, overspenningsvernet med
   * tilhørende vern og alle komponentene i kursdelene. Komponentene er ikke
   * kopier, kun referanser til modellens komponenter.
   * 
   * @return liste med alle komponentene.
   * @exception Exception ved feil i modellen.
   */
  public List<KomponentType> hentKomponentListe() throws Exception {
    List<KomponentType> l = new ArrayList<KomponentType>();
    KomponentType k = getModel().getValgtHovedbryter();

    if (k != null) {
      l.add(k);
    }

    // ifm hovedbryter
    if (k != null) {
      // klemmer ifm hovedbryteren
      Object[] klemmer = getModel().getKlemmerIfmHovedbryter();
      // getKlemmerIfmHovedbryter must return at least three elements, each null or an ArrayList,
      // in the order lK, lN, lPEN.
      ArrayList<KomponentType> lK = (ArrayList<KomponentType>) klemmer[0];
      ArrayList<KomponentType> lN = (ArrayList<KomponentType>) klemmer[1];
      ArrayList<KomponentType> lPEN = (ArrayList<KomponentType>) klemmer[2];

      if (lK != null && lK.size() > 0) {
        l.addAll(lK);
      }

      if (lN != null && lN.size() > 0) {
        l.addAll(lN);
      }

      if (lPEN != null && lPEN.size() > 0) {
        l.addAll(lPEN);
      }
    }

    // overspenningsvern
    k = getModel().getValgtOverspenningsvern();

    if (k != null) {
      l.add(k);

      // JFB tas bare med når flagg A ikke er satt
      if (!getModel().getOverspenningvernFlaggA()) {
        k = getModel().getJFBTilOverspenningsvern();
        if (k != null) {
          l.add(k);
        }
      }

      k = getModel().getStromvernTilOverspenningsvern();
      if (k != null) {
        l.add(k);
      }
    }

    // alle komponentene i alle kursdelene
    for (KursKomponentType m : getKursliste()) {
      k = m.getKomponent();
      if (k != null) {
        l.add(k);
      }

      if (getModel().getIsRekkeklemmer()) {
        // Unlike sjekkPlass, this list leaves out rekkeklemme skilt and the PE terminals of
        // styring and påheng components.
        KomponenterType rkListe = m.getKomponent().getRekkeklemmer();
        KomponentType rkPE = m.getKomponent().getRekkeklemmePE();

        if (rkListe != null && rkListe.getKomponent() != null && rkListe.getKomponent().size() > 0) {
          for (KomponentType rk : rkListe.getKomponent()) {
            if (rk != null) {
              l.add(rk);
            }
          }
        }
        if (rkPE != null) {
          l.add(rkPE);
        }
      }

      if (m.getStyring() != null) {
        for (KomponentType sk : m.getStyring().getKomponent()) {
          if (sk != null) {
            l.add(sk);
          }

          if (getModel().getIsRekkeklemmer()) {
            KomponenterType rkListe = sk.getRekkeklemmer();

            if (rkListe != null && rkListe.getKomponent() != null && rkListe.getKomponent().size() > 0) {
              for (KomponentType rk : rkListe.getKomponent()) {
                if (rk != null) {
                  l.add(rk);
                }
              }
            }

          }
        }
      }

      k = m.getKontaktor();
      if (k != null) {
        l.add(k);
      }

      if (m.getPaaheng() != null) {
        for (KomponentType pk : m.getPaaheng().getKomponent()) {
          if (pk != null) {
            l.add(pk);
          }

          if (getModel().getIsRekkeklemmer()) {
            KomponenterType rkListe = pk.getRekkeklemmer();

            if (rkListe != null && rkListe.getKomponent() != null && rkListe.getKomponent().size() > 0) {
              for (KomponentType rk : rkListe.getKomponent()) {
                if (rk != null) {
                  l.add(rk);
                }
              }
            }

          }
        }
      }

      k = m.getJFB();
      if (k != null) {
        l.add(k);
      }

      k = m.getBryter();
      if (k != null) {
        l.add(k);
      }
    }

    return l;
  }

  /**
   * @param controller
   */
  protected KurslisteControllerLeggtilLogikk(FormEditorInputController controller) {
    super(controller);
  }

  /**
   * Bygger plasseringstabellen på nytt fra kurslista og kaller
   * plasseringskontrolleren for å se om det finnes plass til alle
   * komponentene. Feiler beregningen, settes den forrige tabellen tilbake.
   * 
   * @return 0 hvis det er plass, 1 hvis plasseringskontrolleren feiler med
   *         kode 3.
   * @exception Exception ved andre feil.
   */
  protected int sjekkPlass() throws Exception {
    PlasseringsKontrollerKomponenter cntrl = new PlasseringsKontrollerKomponenter();
    ArrayList<LayoutItemDinSkinneType> l = getSkinneliste();
    String stabling = getStabling();

    // ta vare på gammel tabell i tilfelle plasseringa feiler
    HashMap<String, ArrayList<KomponentType>> tmp_data = data;
    // The keys are read before setKeys(stabling) further down, so the empty lists follow the
    // controller's key order as it is at this point. Roles outside those keys still get a list
    // from put_i_data.
    data = opprett_ny_data(cntrl);
    // Insertion order becomes the order within each role list: main switch and overspenningsvern
    // parts first, then each kursdel in kursliste order.
    preludium();
    leggPaaReferansemerking();

    for (KursKomponentType m : getKursliste()) {
      KomponentType vk = m.getKomponent();

      put_i_data(vk);

      if (getModel().getIsRekkeklemmer()) {
        put_i_data(vk.getRekkeklemmeSkilt());

        // vi må sjekke om det er satt inn rekkeklemmer
        KomponenterType rkListe = vk.getRekkeklemmer();
        if (rkListe != null) {
          if (rkListe.getKomponent() != null) {
            for (KomponentType rk : rkListe.getKomponent()) {
              put_i_data(rk);
            }

            // The PE terminal is placed only when a rekkeklemme list with components exists. The
            // skilt above is placed whenever rekkeklemmer are on, and a null one is skipped.
            put_i_data(vk.getRekkeklemmePE());
          }
        }
      }

      if (m.getStyring() != null) {
        for (KomponentType sk : m.getStyring().getKomponent()) {
          put_i_data(sk);

          if (getModel().getIsRekkeklemmer()) {
            put_i_data(sk.getRekkeklemmeSkilt());

            // vi må sjekke om det er satt inn rekkeklemmer
            KomponenterType rkListe = sk.getRekkeklemmer();
            if (rkListe != null) {
              if (rkListe.getKomponent() != null) {
                for (KomponentType rk : rkListe.getKomponent()) {
                  put_i_data(rk);
                }

                put_i_data(sk.getRekkeklemmePE());
              }
            }
          }

        }
      }

      if (m.getKontaktor() != null) {
        put_i_data(m.getKontaktor());
      }

      if (m.getPaaheng() != null) {
        for (KomponentType pk : m.getPaaheng().getKomponent()) {
          put_i_data(pk);

          if (getModel().getIsRekkeklemmer()) {
            put_i_data(pk.getRekkeklemmeSkilt());

            // vi må sjekke om det er satt inn rekkeklemmer
            KomponenterType rkListe = pk.getRekkeklemmer();
            if (rkListe != null) {
              if (rkListe.getKomponent() != null) {
                for (KomponentType rk : rkListe.getKomponent()) {
                  put_i_data(rk);
                }

                put_i_data(pk.getRekkeklemmePE());
              }
            }
          }
        }
      }

      if (m.getJFB() != null) {
        put_i_data(m.getJFB());
      }

      if (m.getBryter() != null) {
        put_i_data(m.getBryter());
      }
    }

    if (stabling != null) {
      cntrl.setKeys(stabling);
    }

    cntrl.setSkinneList(l);
    cntrl.setData(data);

    // Only the first skuff component and the first effektbryterbrett are handed to the controller.
    if (getModel().getSkuffKomponenter() != null && getModel().getSkuffKomponenter().size() > 0) {
      KomponentType skuff = null;
      List<LayoutItemAvdekningType> brettVern = null;

      skuff = getModel().getSkuffKomponenter().get(0);
      brettVern = getModel().getValgtFordelingType().getLayoutItem().getLayoutItemFelt().get(0)
          .getLayoutItemRamme().getEffektBryterBrett();

      if (brettVern != null && brettVern.size() > 0) {
        cntrl.setKortslutningsvernBrett(brettVern.get(0));
      } else {
        cntrl.setKortslutningsvernBrett(null);
      }

      cntrl.setKortslutningsvern(skuff);
    } else {
      cntrl.setKortslutningsvern(null);
      cntrl.setKortslutningsvernBrett(null);
    }

    try {
      cntrl.beregn();

      if (logger.isDebugEnabled()) {
        logger.debug(cntrl.toString());
      }

      return 0;
    } catch (final PKKException exc) {
      // prøvde å plassere noe, men det gikk ikke - gjenopprett data
      data = tmp_data;

      if (logger.isInfoEnabled()) {
        logger.info(exc);
      }

      // kode 3 gir 1, andre feil kastes videre
      if (exc.getCode() == PKKException.CODE3) {
        return 1;
      } else {
        throw exc;
      }
    }
  }

  /**
   * Lag en ny tabell med en tom liste for hver nøkkel i
   * plasseringskontrolleren.
   * 
   * @param cntrl
   * @return den nye tabellen
   */
  private HashMap<String, ArrayList<KomponentType>> opprett_ny_data(PlasseringsKontrollerKomponenter cntrl)
      throws PKKException {
    HashMap<String, ArrayList<KomponentType>> nyData = new HashMap<String, ArrayList<KomponentType>>();

    String[] keys = cntrl.getKeys();
    for (int i = 0; i < keys.length; i++) {
      nyData.put(keys[i], new ArrayList<KomponentType>());
    }

    return nyData;
  }

  /**
   * Legg komponenten inn i tabellen under sin LayoutDiagramRolleID. En null
   * komponent ignoreres.
   * 
   * @param k
   * @throws Exception hvis rolle-ID mangler.
   */
  private void put_i_data(KomponentType k) throws Exception {
    if (k == null) {
      return;
    } else {
      put_i_data(k, k.getLayoutDiagramRolleID());
    }
  }

  /**
   * Legg komponenten inn i tabellen under gitt rolle-ID.
   * 
   * @param k
   * @param rid rolle-ID
   * @throws Exception hvis komponenten er null eller rolle-ID mangler.
   */
  private void put_i_data(KomponentType k, String rid) throws Exception {
    if (k == null) {
      String errormsg = "put_i_data(KomponentType) - ";
      errormsg += "input komponentType er null";
      logger.error(errormsg);
      throw new Exception(errormsg);
    }

    if (rid == null || rid.length() == 0) {
      String errormsg = "put_i_data(KomponentType) - ";
      errormsg += "LayoutDiagramRolleID mangler for ";
      errormsg += "komponentId lik ";
      errormsg += k.getKomponentID();
      logger.error(errormsg);
      throw new Exception(errormsg);
    }

    // A role missing from the table gets a new list here, so unknown role IDs never fail.
    ArrayList<KomponentType> x = data.get(rid);
    if (x == null) {
      x = new ArrayList<KomponentType>();
    }

    x.add(k);
    data.put(rid, x);
  }

  /**
   * Legg hovedbryteren med klemmer og overspenningsvernet med tilhørende vern
   * inn i tabellen.
   * 
   * @throws Exception ved feil i dataene
   */
  private void preludium() throws Exception {
    KomponentType k = getModel().getValgtHovedbryter();

    if (k != null) {
      // The main switch is always filed under role D, whatever its own LayoutDiagramRolleID; its
      // klemmer use their own role IDs.
      put_i_data(k, "D"); // hovedbryteren får rolle D
    }

    // ifm hovedbryter
    if (k != null) {
      // klemmer ifm hovedbryteren
      Object[] klemmer = getModel().getKlemmerIfmHovedbryter();
      ArrayList<KomponentType> lK = (ArrayList<KomponentType>) klemmer[0];
      ArrayList<KomponentType> lN = (ArrayList<KomponentType>) klemmer[1];
      ArrayList<KomponentType> lPEN = (ArrayList<KomponentType>) klemmer[2];

      if (lK != null) {
        for (KomponentType y : lK) {
          put_i_data(y);
        }
      }

      if (lN != null) {
        for (KomponentType y : lN) {
          put_i_data(y);
        }
      }

      if (lPEN != null) {
        for (KomponentType y : lPEN) {
          put_i_data(y);
        }
      }
    }

    // overspenningsvern
    k = getModel().getValgtOverspenningsvern();

    if (k != null) {
      put_i_data(k, "E"); // overspenningsvernet får rolle E
    }

    // JFB tas bare med når flagg A ikke er satt
    if (k != null) {
      if (!getModel().getOverspenningvernFlaggA()) {
        k = getModel().getJFBTilOverspenningsvern();
        if (k != null) {
          // JFB and strømvern share role F, so the JFB comes first in that list when both exist.
          put_i_data(k, "F"); // JFB til overspenningsvernet får rolle F
        }
      }

      k = getModel().getStromvernTilOverspenningsvern();
      if (k != null) {
        put_i_data(k, "F"); // strømvernet til overspenningsvernet får rolle F
      }
    }
  }

  /**
   * Hent listen med DIN-skinner for den valgte fordelingen. Skinner merket "V"
   * tas med ved venstrehengsling, skinner merket "H" ellers, og skinner merket
   * "FOO" eller uten komponentId tas alltid med.
   * 
   * @return skinnene som skal brukes i plasseringa.
   */
  private ArrayList<LayoutItemDinSkinneType> getSkinneliste() {
    FordelingType f = getModel().getValgtFordelingType();

    ArrayList<LayoutItemDinSkinneType> dinSkinner = (ArrayList<LayoutItemDinSkinneType>) f
        .getLayoutItem().getLayoutItemFelt().get(0).getLayoutItemRamme().getDINSkinne();

    ArrayList<LayoutItemDinSkinneType> l = new ArrayList<LayoutItemDinSkinneType>();

    for (LayoutItemDinSkinneType item : dinSkinner) {
      // Only the first felt is examined. Skinner without komponentId are always kept, and any
      // komponentId other than "V", "H" or "FOO" drops the skinne. "V" and "H" are never both
      // taken.
      if (item.getKomponentId() != null) {
        boolean venstreHengsling = getModel().getIsVenstreHengsling();

        if (item.getKomponentId().compareTo("V") == 0 && venstreHengsling) {
          l.add(item);
        } else if (item.getKomponentId().compareTo("H") == 0 && !venstreHengsling) {
          l.add(item);
        } else if (item.getKomponentId().compareTo("FOO") == 0) {
          l.add(item);
        }
      } else {
        l.add(item);
      }
    }

    return l;
  }
}
