package no.valvonor.netthandel.superwizard;

import java.util.ArrayList;
import java.util.List;

import no.valvonor.haltrix.model.DinSkinneMateriellType;
import no.valvonor.haltrix.model.FordelingType;
import no.valvonor.haltrix.model.KomponentType;
import no.valvonor.haltrix.model.KursKomponentType;
import no.valvonor.haltrix.model.LayoutItemDinSkinneType;
import no.valvonor.haltrix.model.NettDokKabelType;
import no.valvonor.haltrix.model.ObjectFactory;
import no.valvonor.netthandel.factory.HaltrixFactory;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizard;
import no.valvonor.netthandel.superwizard.model.GUIDTOSuperWizardBase;

import org.apache.log4j.Logger;

/**
 * Base-klasse for kursliste-controllerene.
 * 
 */
public class KurslisteControllerBase {
  private final static Logger logger = Logger.getLogger(KurslisteControllerBase.class);

  protected ArrayList<String> utenSensorListe = null;
  private FormEditorInputController ctrl = null;

  protected KurslisteControllerBase(FormEditorInputController controller) {
    ctrl = controller;
    // referansemerker for styringskomponenter uten sensorinput
    utenSensorListe = new ArrayList<String>();
    // Entries are matched exactly against referansemerke1, so "-RU" does not cover "-RU1". The
    // list is mutable and shared through getUtenSensorListe.
    utenSensorListe.add("-RU");
    utenSensorListe.add("-UE");
  }

  public ArrayList<String> getUtenSensorListe() {
    return utenSensorListe;
  }

  /**
   * Undersøker om det skal lages kabling til sensorinput for
   * styringskomponenten, dvs om referansemerke1 ikke står i lista over
   * komponenter uten sensorinput.
   * 
   * @param styringKomponent
   * @return true for å indikere at det skal kables til sensor for komponenten
   */
  public boolean harSensorinput(KomponentType styringKomponent) {
    boolean harSensorinput = true;
    String ref1 = styringKomponent.getReferansemerke1();

    // A null referansemerke1 is never in the list, so such a component counts as having sensor
    // input.
    if (this.getUtenSensorListe().contains(ref1)) {
      harSensorinput = false;
    }

    return harSensorinput;
  }

  /**
   * Gitt en OID, finn referansemerkingen til styringskomponenten med denne OID.
   * 
   * @param oid
   * @return referansemerke1 og indeksen satt sammen, eller null hvis OID ikke
   *         finnes
   */
  public String oidToRef1(final String oid) {
    for (KursKomponentType kurs : getKursliste()) {
      if (kurs.getStyring() == null) {
        continue;
      }

      for (KomponentType sk : kurs.getStyring().getKomponent()) {
        // oid must be non-null whenever a styring component is reached, since it is passed to
        // compareTo. The first match wins; for example, "-RU" with index 2 gives "-RU2".
        if (sk.getOID().compareTo(oid) == 0) {
          return sk.getReferansemerke1() + sk.getReferansemerke1Index();
        }
      }
    }

    return null;
  }

  /**
   * Finn rekkeklemmene for en gitt vernekomponent og kabel. Returnerer
   * objektet vi får fra modellen direkte.
   * 
   * @param vernKomponent
   * @param kabel kabelet som brukes
   * @return rekkeklemmene, eller null hvis fordelingen ikke støtter
   *         rekkeklemmer
   * @exception Exception ved feil i modellen
   */
  public Object[] getRekkeklemmer(KomponentType vernKomponent, NettDokKabelType kabel) throws Exception {
    if (fordelingStoetterRekkeklemmer()) {
      return getModel().getRekkeklemmer(vernKomponent, kabel);
    }

    return null;
  }

  /**
   * Finn den rekkeklemme som tilhører styringskomponenten.
   * 
   * @param styringKomponent
   * @return den tilhørende rekkeklemmen, eller null hvis fordelingen ikke
   *         støtter rekkeklemmer
   * @exception Exception ved feil i modellen
   */
  public KomponentType getRekkeklemmeForStyring(KomponentType styringKomponent) throws Exception {
    KomponentType ret = null;
    // Without rekkeklemme support the model is not queried at all.
    if (fordelingStoetterRekkeklemmer()) {
      String styringKomponentId = styringKomponent.getKomponentID();
      ret = getModel().getRekkeklemmeStyring(styringKomponentId);
    }

    return ret;
  }

  /**
   * Sjekk mot datamodellen om fordeling kan leveres med rekkeklemmer. Dette gir
   * true hvis det finnes både materiell av type A og av type B på skinnene for
   * fordelingstypen.
   * 
   * @param fordeling
   * @return true ved å finne både type A og type B
   */
  public boolean harRekkeklemmeSkinnerAB(FordelingType fordeling) {
    final String A = "A";
    final String B = "B";
    boolean harA = false; // rekkeklemmeA
    boolean harB = false; // rekkeklemmeB

    // Only the first felt of the layout is examined, and the model's list must be an ArrayList for
    // the cast. A and B may sit on different skinner; types are matched exactly and
    // case-sensitively.
    ArrayList<LayoutItemDinSkinneType> skinner = (ArrayList<LayoutItemDinSkinneType>) fordeling.getLayoutItem()
        .getLayoutItemFelt().get(0).getLayoutItemRamme().getDINSkinne();

    for (LayoutItemDinSkinneType skinne : skinner) {
      for (DinSkinneMateriellType materiell : skinne.getMateriell()) {
        if (A.compareTo(materiell.getType()) == 0) {
          harA = true;
        }

        if (B.compareTo(materiell.getType()) == 0) {
          harB = true;
        }
      }
    }

    if (harA && harB) {
      return true;
    }

    return false;
  }

  /**
   * Sjekk mot datamodellen om det finnes materiell av type B på skinnene for
   * fordelingstypen.
   * 
   * @param fordeling
   * @return true ved å finne type B
   */
  public boolean harRekkeklemmeSkinnerB(FordelingType fordeling) {
    boolean harB = false; // rekkeklemmeB

    ArrayList<LayoutItemDinSkinneType> skinner = (ArrayList<LayoutItemDinSkinneType>) fordeling.getLayoutItem()
        .getLayoutItemFelt().get(0).getLayoutItemRamme().getDINSkinne();

    for (LayoutItemDinSkinneType skinne : skinner) {
      for (DinSkinneMateriellType materiell : skinne.getMateriell()) {

        if ("B".compareTo(materiell.getType()) == 0) {
          harB = true;
        }

      }
    }

    if (harB) {
      return true;
    }

    return false;
  }

  /**
   * Sjekk mot datamodellen om fordelingen støtter rekkeklemmer.
   * 
   * @return true hvis det støttes.
   */
  public boolean fordelingStoetterRekkeklemmer() {
    // Both type A and type B are required, so skinner with only B give false. The check is read
    // anew from the selected fordeling on every call.
    return harRekkeklemmeSkinnerAB(getModel().getValgtFordelingType());
  }

  protected KomponentType clone(KomponentType komponent) throws Exception {
    KomponentType obj = GUIDTOSuperWizardBase.cloneKomponentType(komponent);
    return obj;
  }

  /**
   * Hjelpemetode for å hente en ny OID fra Haltrix-systemet.
   * 
   * @return ny OID.
   */
  protected String getNewOID() {
    return HaltrixFactory.getInstance().getNextOID();
  }

  /**
   * Hjelpemetode for å hente en ObjectFactory for datamodellen.
   * 
   * @return objectfactory for komponenter.
   */
  protected ObjectFactory getOF() {
    return HaltrixFactory.getInstance().getDatamanager().getObjectFactory();
  }

  /**
   * Hjelpemetode som henter referansen til GUI-modellen.
   * 
   * @return POJO-objektet.
   */
  protected GUIDTOSuperWizard getModel() {
    return ctrl.getModel();
  }

  /**
   * Finn lista med kursdeler fra GUI-modellen. Hjelpemetode.
   * 
   * @return lista, kan være en tom liste.
   */
  protected List<KursKomponentType> getKursliste() {
    return getModel().getKursKomponentListe().getKursKomponent();
  }

  /**
   * Hjelpe-metode for å hente ut referansen til editoren.
   * 
   * @return referansen.
   */
  protected FormEditorInput getEditor() {
    return ctrl.getEditor();
  }

  /**
   * @param k komponenten vi skal hente antall poler for.
   * @return antall poler på komponenten, lest fra referansemerke3.
   * @exception Exception hvis komponenten ikke spesifiserer antall poler rett.
   */
  protected int getAntPoler(KomponentType k) throws Exception {
    String signatur = "getAntPoler(KomponentType) - ";
    int antPoler = 0;

    try {
      String ref3 = k.getReferansemerke3();
      if (ref3 == null || ref3.length() == 0) {
        String msg = signatur + "ref3 mangler.";
        msg += " Komponentid=" + k.getKomponentID();
        logger.error(msg);
        // This Exception is not a NumberFormatException, so it leaves the method directly without
        // passing the catch below.
        throw new Exception(msg);
      }
      // Must be a plain decimal integer: "3" gives 3, while " 3" or "3P" ends in the catch. There
      // is no range check, so "0" or "-2" are returned as is.
      antPoler = Integer.parseInt(ref3);
    } catch (final NumberFormatException exc) {
      String msg = signatur + "ref3 er ikke et tall.";
      msg += " Komponentid=" + k.getKomponentID();
      logger.error(msg, exc);
      throw new Exception(msg);
    }

    return antPoler;
  }

  /**
   * @return stablingsrekkefølgen for den valgte fordelingen.
   */
  protected String getStabling() {
    // May return null; sjekkPlass then leaves the placement controller's keys unchanged.
    return getModel().getValgtFordelingType().getLayoutItem().getLayoutItemFelt().get(0)
        .getLayoutItemRamme().getStablingsRekkefolge();
  }

  /**
   * Sjekk om det er nett med IT-system.
   * 
   * @return true hvis det er IT-forsyning.
   */
  protected boolean isIT() {
    // Exact, case-sensitive match, and the nettype must be non-null. Any other value, including
    // "230V TT", gives false.
    if (getModel().getInntakNettype().compareTo("230V IT") == 0) {
      return true;
    }

    return false;
  }

  /**
   * Sjekk om det er nett med TT-system.
   * 
   * @return true hvis det er TT-forsyning.
   */
  protected boolean isTT() {
    if (getModel().getInntakNettype().compareTo("230V TT") == 0) {
      return true;
    }

    return false;
  }
}
